package com.example.common;

import android.support.v4.app.Fragment;

/**
 * A page of a ViewPager that loads its data only once it is both created and shown: the
 * subclasses call lazyLoad() from onCreateView, and the pager's visibility hint calls it again.
 */
public abstract class BaseFragment extends Fragment {
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();
}
