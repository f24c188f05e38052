package GarbeVex;

/** A remoting server as its starter sees it: settings, the licence check and shutdown. */
interface RemotingService {
    void applySetting(String name, Object value) throws Exception;

    void checkLicense(String featureType, String profileName) throws Exception;

    void shutdown() throws Exception;
}
