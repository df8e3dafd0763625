#!/usr/bin/env python3
"""Writes values/public.xml (and ids.xml) for the resources under src/main/res, pinning each one to the
id the committed R.java gives it, so that aapt's resource table and R.java agree.
Usage: gen_public.py R.java res-dir out-dir"""
import os, re, sys

r_java, res_dir, out_dir = sys.argv[1:4]
ids = {}
kind = None
for line in open(r_java, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+)=(0x7f[0-9a-f]{6});', line)
    if m and kind != 'styleable':
        ids[(kind, m.group(1))] = m.group(2)

found, view_ids, enum_ids = set(), set(), set()
for root, _, files in os.walk(res_dir):
    folder = os.path.basename(root).split('-')[0]
    for f in files:
        path = os.path.join(root, f)
        name = f.split('.')[0]
        text = open(path, encoding='utf-8', errors='ignore').read() if f.endswith('.xml') else ''
        if folder != 'values':
            found.add((folder, name))
        else:
            for tag, n in re.findall(r'<(string|color|dimen|style|attr|string-array|integer-array|array|bool|integer)\s+name="([^"]+)"', text):
                tag = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                found.add((tag, n.replace('.', '_')))
            for n in re.findall(r'<item\s+type="id"\s+name="([^"]+)"', text):
                found.add(('id', n))
            enum_ids.update(re.findall(r'<enum\s+name="([^"]+)"', text))
        view_ids.update(re.findall(r'@\+id/(\w+)', text))

lines = []
for n in sorted(view_ids - enum_ids):
    if not any(t == 'id' and m == n for t, m in found):
        lines.append('    <item type="id" name="%s"/>' % n)
for n in view_ids | enum_ids:
    found.add(('id', n))
for key in sorted(found):
    if key in ids:
        lines.append('    <public type="%s" name="%s" id="%s"/>' % (key[0], key[1], ids[key]))
os.makedirs(os.path.join(out_dir, 'values'), exist_ok=True)
with open(os.path.join(out_dir, 'values', 'public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(lines))
