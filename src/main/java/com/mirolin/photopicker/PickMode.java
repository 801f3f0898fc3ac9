/*
 * Names the two accepted mode strings and the error thrown when a photo limit is set outside multi
 * mode.
 */
package com.mirolin.photopicker;

public class PickMode {
    public static final String SINGLE_MODE = "SINGLE_MODE";
    public static final String MULTI_MODE = "MULTI_MODE";

    public static class InvalidModeException extends RuntimeException{

        public InvalidModeException() {
            super("Max photo can set only in MULTI_MODE");
        }
    }
}
