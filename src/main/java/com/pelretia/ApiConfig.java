/*
 * Addresses of the health-bank service, one per request. The SDK's own host is hidden in its
 * encoded strings, so the base comes from the system property "mhb.server" (a stand-in server on
 * this machine), read when this class loads.
 */
package com.pelretia;

public final class ApiConfig {
    static final String BASE = System.getProperty("mhb.server", "http://127.0.0.1:8093");
    /** The SDK's login. */
    public static String loginEndpoint = BASE + "/login";
    /** The status check every flow makes first. */
    public static String fetchData = BASE + "/check";
    /** The notices (and the receipt of a pre-authorised file). */
    public static String endpoint = BASE + "/notice";
    /** A file for a ticket. */
    public static String dataUrl = BASE + "/file";
    /** The receipt of a fetched file. */
    public static String startProc = BASE + "/file/done";
    /** A file ticket for a pre-authorisation key. */
    public static String PlanSelectActivity = BASE + "/ticket";
    /** The pre-authorisation. */
    public static String agentApi = BASE + "/preauth";
    /** Stopping a pre-authorisation. */
    public static String baseUrl = BASE + "/preauth/stop";
    /** Leaving the service (the data screen's logout). */
    public static String requestPath = BASE + "/logout";
    /** Producing a file. */
    public static String onFetchDataSuccess = BASE + "/produce";
    /** The member's data categories and their months (DataProductionActivity2). */
    public static String categoryUrl = BASE + "/category";
}
