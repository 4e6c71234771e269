/*
 * Checked exception type that carries an optional detail message and no other state.
 */
package com.syvevia.kondzilla.util;

public class Base64DecoderException extends Exception {
    public Base64DecoderException() {
        super();
    }

    public Base64DecoderException(String s) {
        super(s);
    }
}
