// Stands in for the platform's open-API bridge: the client info the module puts into requests.
package com.weltetia.sdk.platform.lib.openapi;

public class OpenApiHelper {

    public interface IClientInfo {
        String getApolloId();

        String getApolloSecret();
    }

    /** The stand-in client has no open-API registration: both values are empty. */
    private static final IClientInfo CLIENT_INFO = new IClientInfo() {
        @Override
        public String getApolloId() {
            return "";
        }

        @Override
        public String getApolloSecret() {
            return "";
        }
    };

    public static IClientInfo getIClientInfo() {
        return CLIENT_INFO;
    }
}
