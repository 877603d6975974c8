/* Receives HostCallback's reports through a method whose name is hidden; only the class HostCallback names. */
package com.calvazo;

public class Reporter {
}
