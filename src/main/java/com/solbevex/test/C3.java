/*
 * Declares an empty package-private class with no members.
 */
package com.solbevex.test;

class C3 {
}
