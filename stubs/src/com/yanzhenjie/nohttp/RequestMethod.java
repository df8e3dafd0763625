// Replacement of NoHttp's RequestMethod for this project: the two HTTP methods the app uses.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
