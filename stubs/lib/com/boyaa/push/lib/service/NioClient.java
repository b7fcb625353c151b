/*
 * Stand-in for the boyaa socket library (com.boyaa.push.lib.service): the non-blocking client.
 * The app (TcpClient) only declares a field of this type and never creates one, so it has no
 * members.
 */
package com.boyaa.push.lib.service;

/**
 * Non-blocking socket client; unused by the app, which talks through Client.
 */
public class NioClient {
}
