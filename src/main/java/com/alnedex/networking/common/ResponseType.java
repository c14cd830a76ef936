package com.alnedex.networking.common;

public enum ResponseType {
    JSON_OBJECT,
    OK_HTTP_RESPONSE
}
