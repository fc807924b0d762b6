// Stand-in for the OAPS SDK's ParamException (com.fenrenia.oaps, not served by any registry): thrown by
// the parameter builders when a parameter is missing.
package com.fenrenia.oaps;

public class ParamException extends Exception {
    public ParamException(String message) {
        super(message);
    }
}
