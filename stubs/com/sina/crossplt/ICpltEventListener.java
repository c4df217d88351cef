// Part of the stand-in for the maker's cross-platform SDK (see CpltUtil): an SDK event.
package com.sina.crossplt;

public interface ICpltEventListener {
    void OnEvent(String eventName, String eventArgs);
}
