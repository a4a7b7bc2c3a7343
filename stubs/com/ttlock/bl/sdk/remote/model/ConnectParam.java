package com.ttlock.bl.sdk.remote.model;

/**
 * Stand-in for the TTLock SDK's key fob connection parameters; the project only checks that one
 * is set.
 */
public class ConnectParam {
}
