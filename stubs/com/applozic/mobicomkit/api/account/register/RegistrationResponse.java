// Stand-in for the Applozic chat SDK (not served): the server's answer to a registration.
package com.applozic.mobicomkit.api.account.register;

public class RegistrationResponse {
}
