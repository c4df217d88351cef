// Part of the stand-in for the maker's cross-platform SDK (see CpltUtil): the answer to a call.
package com.sina.crossplt;

public interface ICpltListener {
    /** errorCode is 0 for success; any other code comes with a message in responseData. */
    int OnResponse(int errorCode, String responseData);
}
