package com.ixtadex.upsrtc.bus.utils;

public class StaticValues {

    /**
     * What a NetworkException stands for: no connection, or any other failure.
     */
    public enum ErrorType {
        NETWORK_ERROR,
        OTHER_ERROR
    }
}
