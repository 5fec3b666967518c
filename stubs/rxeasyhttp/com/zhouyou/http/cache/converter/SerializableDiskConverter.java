// Stand-in for RxEasyHttp's SerializableDiskConverter; caching is off, so it only has to exist.
package com.zhouyou.http.cache.converter;

public class SerializableDiskConverter {
}
