/* The host HostCallback reports for; only the shape HostCallback needs. */
package com.calvazo;

public class Host {
}
