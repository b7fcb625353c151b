/*
 * Declares an empty class with no fields, constructors or methods.
 */
package net.tordavan.app.danpin.api;

public class UdpClient {
}
