/*
 * Five static R1.e_2 keys built once by L6.J_2: O for the four strings SaveCredentials writes, f
 * for guestMode.
 */
package app.prefs;

public abstract class AuthKeys {

    public static final R1.e_2 apiKey = L6.J_2.O("lw_apikey");
    public static final R1.e_2 apiSecret = L6.J_2.O("lw_apisecret");
    public static final R1.e_2 guestMode = L6.J_2.f("lw_guest_mode");
    public static final R1.e_2 sessionKey = L6.J_2.O("lw_sessionkey");
    public static final R1.e_2 username = L6.J_2.O("lw_username");
}
