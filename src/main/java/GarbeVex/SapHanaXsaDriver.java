/*
 * Turns URLs that start with a saphanaxsa prefix into JDBC connections. One instance of the driver
 * registers itself with DriverManager when the class loads. acceptsURL decides which URLs belong
 * to the driver, and connect repeats the same prefix checks to strip the prefix. connect then
 * merges the caller's Properties and the connection-string pairs into two hashtables, which
 * ConnectionRegistry turns into settings for a SAPHanaXSAConnection. getPropertyInfo reports
 * connection properties either from alias-specific PropertyDefinitions or from a fixed list whose
 * values come from the URL, the caller's Properties or built-in defaults. The static
 * productAliases array and the static runtimeKey are shared by every call, and every alias loop
 * starts at index 1.
 */
package GarbeVex;

import cdata.jdbc.saphanaxsa.SAPHanaXSAConnection;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The driver keeps no per-instance state of its own here: everything it uses comes from the static
 * fields, the method arguments and the registries it calls, so the single instance registered
 * below can serve every connect call made through DriverManager.
 */
public class SapHanaXsaDriver extends BaseDriver implements Driver {

    /**
     * An alias lets a URL carry an extra "alias:" segment ahead of the usual prefix, for example
     * "x:jdbc:saphanaxsa:User=a". Element 0 is never tested by any loop in this class. Only the
     * URL side is lower-cased before the startsWith checks, so an alias containing upper-case
     * letters cannot match.
     */
    private static final String[] productAliases = ProductRegistry.aliases;

    /**
     * Runtime key shared by every later connect call on any instance. connect copies it into the
     * "rtk" connector value only when the caller and the connection string left that entry missing
     * or empty. A null key adds nothing. getPropertyInfo never reads this field.
     */
    public static String runtimeKey;

    static {
        // Registering during class initialization means loading the class, for example through
        // Class.forName, is enough for DriverManager to offer this driver. A registration failure
        // is rethrown as ExceptionInInitializerError, which leaves the class unusable in this JVM
        // rather than half-registered.
        try {
            java.sql.DriverManager.registerDriver(new SapHanaXsaDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * The constructor does no work, but it declares SQLException, which is why the static
     * initializer above must catch that checked exception.
     */
    public SapHanaXsaDriver() throws SQLException {
        
    }

    @Override
    public boolean acceptsURL(String pURLString) throws SQLException {

        // Boolean.parseBoolean yields true only for "true" in any letter case. Any other value,
        // including a missing setting that falls back to "false", keeps the bare
        // "jdbc:saphanaxsa:" prefix accepted. The flag narrows only which unaliased prefix is
        // recognized.
        boolean useCDataPrefixOnly = Boolean.parseBoolean(SettingsUtil.getSetting("cdata.jdbc.useCDataPrefixOnly", "false"));

        // Null and empty URLs fall through to false, which tells DriverManager this driver does
        // not handle them. connect relies on this by returning null whenever acceptsURL is false.
        if (pURLString != null && !pURLString.isEmpty()) {
            // Lower-casing makes the prefix match case-insensitive: "JDBC:SapHanaXsa:User=a" is
            // accepted just like its lower-case form, while the rest of the URL keeps its case in
            // connect.
            String lowerCase = pURLString.toLowerCase();
            // The flag restricts only the unaliased bare prefix, and "jdbc:cdata:saphanaxsa:" is
            // accepted whatever the flag says. No length check is made here, so a URL that is
            // nothing but a prefix is still accepted.
            if (lowerCase.startsWith("jdbc:cdata:saphanaxsa:") || (!useCDataPrefixOnly && lowerCase.startsWith("jdbc:saphanaxsa:"))) {
                return true;
            } else {
                // Alias-prefixed URLs are accepted in both the bare and the cdata form regardless
                // of the flag, because this loop does not consult it.
                for (int i = 1; i < productAliases.length; i++) {
                    if (lowerCase.startsWith(productAliases[i] + ":" + "jdbc:cdata:saphanaxsa:") || lowerCase.startsWith(productAliases[i] + ":" + "jdbc:saphanaxsa:")) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    // <summary>
    //    List of additional properties for this connection.
    //    Corresponds to the connection string tokens for the extra fields.
    // </summary>
    private static ArrayList<String> getExtraPropertyNames() {
        // Each call builds a new list. connect merges these names into its known-name set and
        // later walks them again, so that any of these keys found in the caller's normalized
        // Properties is copied without a default. Every entry is already lower-case and free of
        // spaces and underscores, which is the form connect reduces caller keys to, so the lookups
        // find normalized keys.
        ArrayList<String> list = new ArrayList<String>();
        list.add("allownormalizebitasbool");
        list.add("allowreadonlycolumnsinupdate");
        list.add("appendzerosuffixtodecimal");
        list.add("booleanasbit");
        list.add("booleancolumnsize");
        list.add("cachecommandtimeout");
        list.add("cachedbhaspoolingenabled");
        list.add("cacheoptions");
        list.add("cacheschema");
        list.add("cachestatusconnection");
        list.add("cachestatusprovider");
        list.add("cachetransactionsize");
        list.add("charset");
        list.add("checkpromptmode");
        list.add("class");
        list.add("clientculture");
        list.add("connecttimeout");
        list.add("contentbidiformatstr");
        list.add("convertdatetimetogmt");
        list.add("culture");
        list.add("customizeddefaultcatalogname");
        list.add("customizeddefaultschemaname");
        list.add("customizedlog");
        list.add("database");
        list.add("datestringformat");
        list.add("datetimestringformat");
        list.add("dbtable");
        list.add("decimalroundingmode");
        list.add("defaultbinarysize");
        list.add("defaultcolumnsize");
        list.add("defaultdecimalprecision");
        list.add("defaultdecimalscale");
        list.add("defaultlongvarcharcolumnsize");
        list.add("defaulttimestampscale");
        list.add("disabletelemetry");
        list.add("driver");
        list.add("driverconfigonly");
        list.add("emptydatevalue");
        list.add("enabledscripttypes");
        list.add("enableexecspschemaonlyquery");
        list.add("enableloosecriteriaevaluation");
        list.add("enablemultipesyncs");
        list.add("enablepowerbicriteriamodifier");
        list.add("encalgo");
        list.add("enciv");
        list.add("enckey");
        list.add("enckeylen");
        list.add("excludeembeddedschemas");
        list.add("executestoredprocforschema");
        list.add("fetchsize");
        list.add("hideconnectionstringinlog");
        list.add("hidecustomerdatainexceptions");
        list.add("hideproperties");
        list.add("httpversion");
        list.add("identifierquotestring");
        list.add("ignoretypeerrors");
        list.add("ignoretypes");
        list.add("includespresultcolumns");
        list.add("includesynonyms");
        list.add("invariantdecimalstring");
        list.add("jar");
        list.add("javatruststorepassword");
        list.add("javatruststorepath");
        list.add("javatruststoreprovider");
        list.add("javatruststoretype");
        list.add("jdbcdriverclassname");
        list.add("jdbcurl");
        list.add("logprefix");
        list.add("maxbinarysize");
        list.add("maxkeycolumnsize");
        list.add("maxprecision");
        list.add("maxthreads");
        list.add("metadatabidiformatstr");
        list.add("metadatasources");
        list.add("minimumdatetime");
        list.add("oauthencryptkey");
        list.add("oauthgranttype");
        list.add("oauthrefreshcontext");
        list.add("odadriverclass");
        list.add("odajndiname");
        list.add("odapassword");
        list.add("odapropertyconfigid");
        list.add("odaurl");
        list.add("odauser");
        list.add("oemkey");
        list.add("platformsslvalidatormode");
        list.add("pli");
        list.add("preferreddateformats");
        list.add("preferredtimeformats");
        list.add("preloaddatalocation");
        list.add("prompt");
        list.add("providerpermissions");
        list.add("pwd");
        list.add("query");
        list.add("querycache");
        list.add("queryenginemode");
        list.add("refreshmetadataonschemadiscovery");
        list.add("remarksreporting");
        list.add("replaceinvaliddateswithnull");
        list.add("replaceinvalidvalueswithnull");
        list.add("replicateignoredeletederrors");
        list.add("replicateinterval");
        list.add("replicatestartdate");
        list.add("reportmetadataexceptions");
        list.add("returncatalog");
        list.add("returnschema");
        list.add("returnviewsastables");
        list.add("schemacacheduration");
        list.add("selectmethod");
        // This name keeps its dot because normalization removes only spaces and underscores; a
        // caller key "Serialization.Format" still reaches this entry after lower-casing.
        list.add("serialization.format");
        list.add("setbigstringtryclob");
        list.add("sqldbmsname");
        list.add("sslcert");
        list.add("supportaccesslinkedmode");
        list.add("supportenhancedsql");
        list.add("supportnativedatatype");
        list.add("supportsbinds");
        list.add("supportscatalogsintabledefinitions");
        list.add("supportsgetonpkfilter");
        list.add("supportsschemasintabledefinitions");
        list.add("testpooledconnection");
        list.add("throwskeynotfound");
        list.add("timestringformat");
        list.add("tokenstorecontext");
        list.add("transactionasbatch");
        list.add("uid");
        list.add("usecacheinaccesslinkedmode");
        list.add("usecolumnlabelascolumnname");
        list.add("usedynamicstoredprocedures");
        list.add("useinternalsecurityapi");
        list.add("useplatformsslvalidator");
        list.add("useragent");
        list.add("userid");
        list.add("username");
        list.add("userviewsschemaname");
        list.add("validatestoredprocedureparameters");
        list.add("webservertimeout");
        return list;
    }

    // <summary>
    //    A driver connection is an object that is created by passing it a string connection.
    //    if this connection points the given url, it will parse the information from the connection string.
    //    the required sections within the connection string appear after a jdbc url of the form jdbc:<driverId>:<connection string>.
    //    these settings are put into two separate objects, a collection of values to apply and a collection of all given values.
    // </summary>
    @Override
    public Connection connect(String pURLString, Properties pInfo) throws SQLException {
        // Returning null instead of throwing follows the Driver contract and lets DriverManager
        // move on to other registered drivers when this one does not recognize the URL.
        if (!acceptsURL(pURLString))
            return null;

        // Set of known lower-case property names. It is only handed to addKnownName together with
        // each normalized key while validation is on, so with a "novalidation:" connection string
        // it is never passed on.
        java.util.HashSet<String> propsSet = new java.util.HashSet<String>();
        // populate the set of known property names
        propsSet.add("authscheme");
        // These include the lower-case forms of names listed in getPropertyInfo, for example
        // "authscheme" and "xsuaaurl", matching keys after connect's normalization.
        propsSet.add("autocache");
        propsSet.add("batchsize");
        propsSet.add("browsableschemas");
        propsSet.add("cacheconnection");
        propsSet.add("cachedriver");
        propsSet.add("cachelocation");
        propsSet.add("cachemetadata");
        propsSet.add("cachetolerance");
        propsSet.add("callbackurl");
        propsSet.add("connectionlifetime");
        propsSet.add("connectonopen");
        propsSet.add("firewallpassword");
        propsSet.add("firewallport");
        propsSet.add("firewallserver");
        propsSet.add("firewalltype");
        propsSet.add("firewalluser");
        propsSet.add("initiateoauth");
        propsSet.add("location");
        propsSet.add("logfile");
        propsSet.add("logmodules");
        propsSet.add("maxlogfilecount");
        propsSet.add("maxlogfilesize");
        propsSet.add("maxrows");
        propsSet.add("oauthaccesstoken");
        propsSet.add("oauthclientid");
        propsSet.add("oauthclientsecret");
        propsSet.add("oauthexpiresin");
        propsSet.add("oauthrefreshtoken");
        propsSet.add("oauthsettingslocation");
        propsSet.add("oauthtokentimestamp");
        propsSet.add("oauthverifier");
        propsSet.add("odataversion");
        propsSet.add("offline");
        propsSet.add("other");
        propsSet.add("pagesize");
        propsSet.add("parametersentitysets");
        propsSet.add("password");
        propsSet.add("poolidletimeout");
        propsSet.add("poolmaxsize");
        propsSet.add("poolminsize");
        propsSet.add("poolwaittime");
        propsSet.add("proxyauthscheme");
        propsSet.add("proxyautodetect");
        propsSet.add("proxyexceptions");
        propsSet.add("proxypassword");
        propsSet.add("proxyport");
        propsSet.add("proxyserver");
        propsSet.add("proxyssltype");
        propsSet.add("proxyuser");
        propsSet.add("pseudocolumns");
        propsSet.add("readonly");
        propsSet.add("rtk");
        propsSet.add("scope");
        propsSet.add("sslservercert");
        propsSet.add("supportsexpand");
        propsSet.add("supportsformulas");
        propsSet.add("tables");
        propsSet.add("timeout");
        propsSet.add("url");
        propsSet.add("useclientsidepaging");
        propsSet.add("useconnectionpooling");
        propsSet.add("useetags");
        propsSet.add("user");
        propsSet.add("userdefinedviews");
        propsSet.add("usesimplenames");
        propsSet.add("verbosity");
        propsSet.add("views");
        propsSet.add("xsuaaurl");

        // add in customized extra connection properties
        ArrayList<String> extraProps = getExtraPropertyNames();
        // After this loop the set holds the names listed above plus those from
        // getExtraPropertyNames; any name appearing in both is stored once by the HashSet.
        for (String extra : extraProps)
            propsSet.add(extra);

        // Stays null unless an alias prefix matched. A non-null value later has two effects: every
        // caller property is copied straight into the connector values, and the alias definitions
        // are used instead of the generic "jdbc" ones.
        PropertyDefinitions definitions = null;

        //remove the url prefix
        String connStr = "";
        // Set only by the "config:" form of the cdata prefix; it later adds "driverconfigonly" =
        // "true" to the connector values.
        boolean configOnly = false;

        // The config form must be tested first, because the general cdata prefix below would also
        // match it and leave "config:" at the front of the connection string. For
        // "jdbc:cdata:saphanaxsa:config:User=a", connStr becomes "User=a" and configOnly is true.
        // Only the cdata prefix has a config form.
        if (pURLString.toLowerCase().startsWith("jdbc:cdata:saphanaxsa:config:")) {
            connStr = pURLString.substring("jdbc:cdata:saphanaxsa:config:".length());
            configOnly = true;
        } else if (pURLString.toLowerCase().startsWith("jdbc:cdata:saphanaxsa:") && pURLString.length() > "jdbc:cdata:saphanaxsa:".length()) {
            // The length guard sends a URL that is exactly the prefix past this branch. No alias
            // matches such a URL either, so connStr stays "" and connect goes on with an empty
            // connection string.
            connStr = pURLString.substring("jdbc:cdata:saphanaxsa:".length());
        } else if (pURLString.toLowerCase().startsWith("jdbc:saphanaxsa:") && pURLString.length() > "jdbc:saphanaxsa:".length()) {
            // substring works on the original URL, so the connection string keeps the caller's
            // casing even though matching was done on a lower-cased copy; both copies have the
            // same length up to the prefix.
            connStr = pURLString.substring("jdbc:saphanaxsa:".length());
        } else {
            // An accepted URL reaching this branch carries an alias prefix. For example,
            // "x:jdbc:saphanaxsa:User=a" leaves connStr "User=a" and loads the definitions
            // registered for "x".
            String lowerCase = pURLString.toLowerCase();
            for (int i = 1; i < productAliases.length; i++) {
                String barePrefix = productAliases[i] + ":" + "jdbc:saphanaxsa:";
                String cdataPrefix = productAliases[i] + ":" + "jdbc:cdata:saphanaxsa:";
                // The bare alias form is tried before the cdata form. The first alias in array
                // order that matches ends the loop, so later aliases are not looked at.
                if (lowerCase.startsWith(barePrefix)) {
                    connStr = pURLString.substring(barePrefix.length());
                    definitions = ProductRegistry.find(productAliases[i]);
                    break;
                } else if (lowerCase.startsWith(cdataPrefix)) {
                    connStr = pURLString.substring(cdataPrefix.length());
                    definitions = ProductRegistry.find(productAliases[i]);
                    break;
                }
            }
        }

        // check for validation being disabled
        boolean validate = true;
        // The check runs on the original-case connection string, so only the exact lower-case
        // "novalidation:" marker is recognized. For example, "jdbc:saphanaxsa:novalidation:User=a"
        // gives connStr "User=a" with validation off, while "NoValidation:" stays part of the
        // string.
        if (connStr.startsWith("novalidation:")) {
            validate = false;
            connStr = connStr.substring("novalidation:".length());
        }

        // Holds the caller's properties under their normalized keys, with the original value
        // objects. Only this table, not the connection-string pairs, is later handed to the
        // connection handle.
        Properties properties = new Properties();

        // a dictionary of values (from the connection string and properties) to pass to the connection registry.
        Hashtable<String, Object> extraffectedConnectorValues = new Hashtable<String, Object>();

        // a collection of all values.
        Hashtable<String, Object> allValues = new Hashtable<String, Object>();

        // if no connection is registered for this connection string, apply the jdbc properties.
        if (ConnectionRegistry.getInstance().find(connStr) == null) {
            // normalize and collect the jdbc properties
            Iterator it = pInfo.keySet().iterator();
            // This block runs only when ConnectionRegistry has nothing registered for connStr. If
            // something is registered, the caller's Properties are ignored, and only the
            // connection-string pairs, the runtime key and the config flag reach the registry.
            while (it.hasNext()) {
                // The cast assumes String keys. A non-String key put into the Properties would
                // throw ClassCastException, and because this runs before the try block, that
                // exception leaves connect without going through toSqlException.
                String originalKey = (String)it.next();
                // keys starting with _persist_ keep their underscores
                String key = originalKey.replace(" ", "").toLowerCase();
                // Normalization examples: "Proxy User" and "proxy_user" both become "proxyuser",
                // while "_Persist_Token" becomes "_persist_token", keeping its underscores and
                // skipping the known-name check. Two caller keys that normalize alike collide, and
                // whichever comes later in Hashtable iteration order wins.
                if (!key.startsWith("_persist_")) {
                    key = key.replace("_", "");
                    if (validate)
                        addKnownName(propsSet, key.toLowerCase());
                }

                // The raw value object is stored rather than a string, so an InputStream passed as
                // a property survives until addProperty or putProperty decides how to keep it.
                properties.put(key, pInfo.get(originalKey));
                allValues.put(key, pInfo.get(originalKey));

                // With alias definitions, every caller property is copied directly, keeping
                // InputStreams and stringifying everything else. With the generic definitions,
                // only the properties picked up by addProperty below reach the connector values.
                if (definitions != null) {
                    putProperty(extraffectedConnectorValues, key, properties.get(key));
                }
            }

            // fall back to the generic jdbc definitions
            boolean showDefault = true;
            // Falling back to the generic "jdbc" definitions also clears showDefault, which makes
            // the loop below skip every entry that is not optional.
            if (definitions == null) {
                definitions = ProductRegistry.find("jdbc");
                showDefault = false;
            }

            // For each entry applied, index 0 names the property and is lower-cased to find the
            // normalized caller key, and index 3 is the default written when the caller did not
            // supply that key. A null here after the fallback means neither the alias nor "jdbc"
            // had definitions.
            if (definitions != null) {
                // parse the properties into the property collection
                while (definitions.hasNext()) {
                    // with the generic jdbc definitions, skip entries that are not optional
                    if (!showDefault & !definitions.isOptional()) {
                        // Entries skipped this way get neither a caller value nor a default from
                        // this loop. With alias definitions nothing is skipped, since showDefault
                        // stays true.
                        continue;
                    }
                    //first element in iterator collection will contain the property name that can be used to retrieve the values from the jdbc property collection.
                    addProperty(extraffectedConnectorValues, definitions.get(0), properties, definitions.get(0).toLowerCase(), definitions.get(3));
                }
            } else {
                // Reaching this point means the alias lookup, if any, and the generic "jdbc"
                // lookup both returned nothing, so connect stops before any connection object is
                // created.
                throw new SQLException("No property definitions found for product: " + "jdbc");
            }


            // loop over the extra properties and add them as well so that :
            //  1.) the existence of a property can be checked
            //  2.) the value can be retrieved
            for (String extra : extraProps)
                addProperty(extraffectedConnectorValues, extra, properties, extra.toLowerCase(), null);
        }


        // Any exception from here on, including parse and registry failures, is passed to
        // ConnectionUtil.toSqlException and what that returns is thrown.
        try {
            // The resolved text is used twice: it is parsed into key/value pairs here and passed
            // whole to registry.create, so both work from the same string.
            String connectionString = ConnectionUtil.resolve(connStr);
            Hashtable<String, String> parsedProperties = ConfigParser.parse(connectionString);
            Enumeration<String> e = parsedProperties.keys();
            while (e.hasMoreElements()) {
                String key = e.nextElement();
                // Values are trimmed, and keys get the same normalization as caller properties.
                // These puts come after the caller-property block, so a connection-string pair
                // overrides a caller value or a default with the same normalized key: pInfo
                // timeout=30 together with "Timeout=90" in the URL leaves "90" in both tables.
                String value = parsedProperties.get(key).trim();
                String normalizedKey = key.replace(" ", "").toLowerCase();
                if (!normalizedKey.startsWith("_persist_")) {
                    normalizedKey = normalizedKey.replace("_", "");
                    if (validate)
                        addKnownName(propsSet, normalizedKey.toLowerCase());
                }

                // Connection-string values are always stored as trimmed strings, unlike caller
                // properties, which may keep InputStream objects.
                extraffectedConnectorValues.put(normalizedKey, value);
                allValues.put(normalizedKey, value);
            }

            // if the runtimeKey is set, write it into the values if it's not already set by the wrapper/user.
            //Please note that the keys in this collection must already be in their lowercase form.
            if (runtimeKey != null && (extraffectedConnectorValues.get("rtk") == null || extraffectedConnectorValues.get("rtk").toString().isEmpty())) {
                // Applied after parsing, so it only fills a gap: a URL with "RTK=abc" keeps "abc",
                // while "RTK=" or no RTK at all takes runtimeKey.
                extraffectedConnectorValues.put("rtk", runtimeKey);
            }
            // Add DriverConfig information to the collection
            if (configOnly) {
                // Stored under the lower-case key "driverconfigonly", the same form as the entry
                // in getExtraPropertyNames, so a "config:" URL overrides any value the caller
                // supplied for that property.
                extraffectedConnectorValues.put("DriverConfigOnly".toLowerCase(), "true");
            }


            ConnectionRegistry registry = ConnectionRegistry.getInstance();
            // The registry receives the connector values and the full value table separately. If
            // create returns anything other than a ConnectionSettings, the cast fails and the
            // failure goes through the catch below.
            ConnectionSettings settings = (ConnectionSettings)registry.create("JDBC Driver", connectionString, extraffectedConnectorValues, allValues);
            java.sql.Connection conn = new SAPHanaXSAConnection(settings);

            // The handle is obtained from the new connection and initialized with this driver and
            // the normalized caller properties. It is then given the original, unstripped URL,
            // including any alias, config or novalidation marker.
            ConnectionHandle handle = (ConnectionHandle)ConnectionUtil.handleFor(conn);
            handle.initialize(this, properties);
            handle.setUrl(pURLString);
            return conn;
        } catch (Exception e) {
            throw ConnectionUtil.toSqlException(e);
        }
    }

    @Override
    public int getMajorVersion() {
        // The reported version, 26.0 together with getMinorVersion, is fixed and does not depend
        // on any URL or connection.
        return 26;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    /**
     * Builds the property list for a URL in one of two ways. Alias URLs return straight from their
     * definitions. Other URLs get a fixed list in which each value comes from the parsed
     * connection string first, then from pInfo under its lower-case key, then from a built-in
     * default.
     */
    @Override
    public DriverPropertyInfo[] getPropertyInfo(String pURLString, Properties pInfo) throws SQLException {
        // A null pInfo is replaced with an empty one, so every getProperty call below falls back
        // to its default instead of failing.
        if (pInfo == null)
            pInfo = new Properties();

        String connStr = "";
        // The same length guard as in connect applies: a URL that is only a prefix leaves connStr
        // empty.
        if (pURLString.toLowerCase().startsWith("jdbc:cdata:saphanaxsa:") && pURLString.length() > "jdbc:cdata:saphanaxsa:".length()) {
            connStr = pURLString.substring("jdbc:cdata:saphanaxsa:".length());
        } else if (pURLString.toLowerCase().startsWith("jdbc:saphanaxsa:") && pURLString.length() > "jdbc:saphanaxsa:".length()) {
            connStr = pURLString.substring("jdbc:saphanaxsa:".length());
        } else {
            String lowerCase = pURLString.toLowerCase();
            for (int i = 1; i < productAliases.length; i++) {
                String alias = productAliases[i] + ":";
                if (lowerCase.startsWith(alias + "jdbc:saphanaxsa:") || lowerCase.startsWith(alias + "jdbc:cdata:saphanaxsa:")) {
                    // Alias URLs return here without parsing the connection string or reading
                    // pInfo, so their reported values come only from index 3 of the alias
                    // definitions.
                    return buildPropertyInfos(ProductRegistry.find(productAliases[i]));
                }
            }
        }

        // Stays empty for any URL without one of the two unaliased prefixes, in which case every
        // entry below reports its pInfo value or its default.
        Hashtable<String, String> properties = new Hashtable<String, String>();
        if (pURLString != null && (pURLString.toLowerCase().startsWith("jdbc:saphanaxsa:") || pURLString.toLowerCase().startsWith("jdbc:cdata:saphanaxsa:"))) {
            try {
                // Resolution and parsing mirror connect, so a URL that connect would parse yields
                // the same pairs here; failures are turned into SQLException-style errors the same
                // way.
                String connectionString = ConnectionUtil.resolve(connStr);
                properties = ConfigParser.parse(connectionString);
            } catch (Exception e) {
                throw ConnectionUtil.toSqlException(e);
            }
        }

        // Parsed pairs are keyed by space-stripped name, and the blocks below look them up by the
        // lower-cased display name. A parsed key therefore matches only if it equals that name
        // exactly; underscores are not removed here as they are in connect.
        java.util.Hashtable<String, ConnectionProperty> propertyTable = new Hashtable();
        Enumeration<String> e = properties.keys();
        while (e.hasMoreElements()) {
            String key = e.nextElement();
            // The stored ConnectionProperty keeps the parsed key and trimmed value, with no
            // description, required false and no choices until a matching block fills those in.
            // Parsed keys that no block asks for never reach the result.
            String value = properties.get(key).trim();
            // Spaces are stripped from parsed keys; ConfigParser.parse lower-cases them, as the
            // lookups below expect.
            propertyTable.put(key.replace(" ", ""), new ConnectionProperty(key, value, false, null, null));
        }

        // Properties are appended in the order the blocks below run, and that order is kept in the
        // returned array.
        List<ConnectionProperty> props = new ArrayList<ConnectionProperty>();

        // These working variables are reassigned by every block; only the object held in cprop is
        // kept, by adding it to props.
        String[] choices = new String[0];
        String name = "";
        String value = "";
        String description = "";
        ConnectionProperty property = null;
        String required = "";
        ConnectionProperty cprop = null;

        // Every block repeats this pattern. pInfo is read only under the exact lower-case key, so
        // a caller key "AuthScheme" is not found and the default "Basic" is used instead. If the
        // parsed connection string has the key, that object is reused: it keeps its parsed value,
        // so "AuthScheme=OAuth" in the URL beats authscheme=None in pInfo.
        name = "AuthScheme";
        value = pInfo.getProperty("authscheme", "Basic").toString();
        description = "The type of authentication to use when connecting to SAP HANA XSA.";
        // Splitting gives four choices here, so they are reported. Blocks that split "" get a
        // one-element array holding "" and report null choices, and a list with exactly one real
        // choice would be reported as null too.
        choices = "Basic,OAuth,OAuthPassword,None".split(",");
        required = "False";
        // The required text is compared after upper-casing, so "True" gives true and "False" gives
        // false.
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            // Reusing the parsed object replaces its parsed key with the display name
            // "AuthScheme", so the reported name never shows the caller's spelling from the URL.
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // "XSUAAURL" lower-cases to "xsuaaurl", the same key connect lists as known, so a URL pair
        // or pInfo entry under that key supplies the value.
        name = "XSUAAURL";
        value = pInfo.getProperty("xsuaaurl", "").toString();
        description = "The URL to retrieve the OAuth access token from.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "URL";
        value = pInfo.getProperty("url", "").toString();
        description = "The OData service endpoint.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // User is one of the entries marked required, and its reported name later gets a trailing
        // space appended.
        name = "User";
        value = pInfo.getProperty("user", "").toString();
        description = "Specifies the authenticating user's user ID.";
        choices = "".split(",");
        required = "True";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // Like User, Password is marked required and has a trailing space appended to its reported
        // name at the end of this method.
        name = "Password";
        value = pInfo.getProperty("password", "").toString();
        description = "Specifies the authenticating user's password.";
        choices = "".split(",");
        required = "True";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // The default "OFF" is one of the three listed choices. The reported value is passed
        // through as given and is not checked against the choices.
        name = "InitiateOAuth";
        value = pInfo.getProperty("initiateoauth", "OFF").toString();
        description = "Specifies the process for obtaining or refreshing the OAuth access token, which maintains user access while an authenticated, authorized user is working.";
        choices = "OFF,REFRESH,GETANDREFRESH".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "OAuthClientId";
        value = pInfo.getProperty("oauthclientid", "").toString();
        description = "Specifies the client ID (also known as the consumer key) assigned to your custom OAuth application. This ID is required to identify the application to the OAuth authorization server during authentication.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "OAuthClientSecret";
        value = pInfo.getProperty("oauthclientsecret", "").toString();
        description = "Specifies the client secret assigned to your custom OAuth application. This confidential value is used to authenticate the application to the OAuth authorization server. (Custom OAuth applications only.).";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // The required flag is fixed per entry: OAuthAccessToken is reported as required even when
        // AuthScheme resolves to "Basic".
        name = "OAuthAccessToken";
        value = pInfo.getProperty("oauthaccesstoken", "").toString();
        description = "Specifies the OAuth access token used to authenticate requests to the data source. This token is issued by the authorization server after a successful OAuth exchange.";
        choices = "".split(",");
        required = "True";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // The doubled backslashes in source become single backslashes in the reported value, and
        // the percent-delimited placeholder is reported as written, without expansion.
        name = "OAuthSettingsLocation";
        value = pInfo.getProperty("oauthsettingslocation", "%APPDATA%\\CData\\SAPHanaXSA Data Provider\\OAuthSettings.txt").toString();
        description = "Specifies the location of the settings file where OAuth values are saved.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // Default returned when neither the URL nor pInfo sets "callbackurl".
        name = "CallbackURL";
        value = pInfo.getProperty("callbackurl", "http://localhost:33333").toString();
        description = "Identifies the URL users return to after authenticating to SAP HANA XSA via OAuth (Custom OAuth applications only).";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "Scope";
        value = pInfo.getProperty("scope", "").toString();
        description = "Specifies the scope of the authenticating user's access to the application, to ensure they get appropriate access to data.  If a custom OAuth application is needed, this is generally specified at the time the application is created.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "OAuthVerifier";
        value = pInfo.getProperty("oauthverifier", "").toString();
        description = "Specifies a verifier code returned from the OAuthAuthorizationURL . Used when authenticating to OAuth on a headless server, where a browser can't be launched. Requires both OAuthSettingsLocation and OAuthVerifier to be set.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "OAuthRefreshToken";
        value = pInfo.getProperty("oauthrefreshtoken", "").toString();
        description = "Specifies the OAuth refresh token used to request a new access token after the original has expired.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "OAuthExpiresIn";
        value = pInfo.getProperty("oauthexpiresin", "").toString();
        description = "Specifies the duration in seconds, of an OAuth Access Token's lifetime. The token can be reissued to keep access alive as long as the user keeps working.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "OAuthTokenTimestamp";
        value = pInfo.getProperty("oauthtokentimestamp", "").toString();
        description = "Displays a Unix epoch timestamp in milliseconds that shows how long ago the current access token was created.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "SSLServerCert";
        value = pInfo.getProperty("sslservercert", "").toString();
        description = "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // Four choices are reported, and the default "NONE" is the first of them.
        name = "FirewallType";
        value = pInfo.getProperty("firewalltype", "NONE").toString();
        description = "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.";
        choices = "NONE,TUNNEL,SOCKS4,SOCKS5".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "FirewallServer";
        value = pInfo.getProperty("firewallserver", "").toString();
        description = "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // Numeric settings are reported as strings; "0" is not parsed or range-checked here.
        name = "FirewallPort";
        value = pInfo.getProperty("firewallport", "0").toString();
        description = "Specifies the TCP port to be used for a proxy-based firewall.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "FirewallUser";
        value = pInfo.getProperty("firewalluser", "").toString();
        description = "Identifies the user ID of the account authenticating to a proxy-based firewall.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "FirewallPassword";
        value = pInfo.getProperty("firewallpassword", "").toString();
        description = "Specifies the password of the user account authenticating to a proxy-based firewall.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "ProxyAutoDetect";
        value = pInfo.getProperty("proxyautodetect", "False").toString();
        description = "Specifies whether the provider checks your system proxy settings for existing proxy server configurations, rather than using a manually specified proxy server.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "ProxyServer";
        value = pInfo.getProperty("proxyserver", "").toString();
        description = "Identifies the hostname or IP address of the proxy server through which you want to route HTTP traffic.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // The proxy port defaults to "80", reported as text like every other value.
        name = "ProxyPort";
        value = pInfo.getProperty("proxyport", "80").toString();
        description = "Identifies the TCP port on your specified proxy server that has been reserved for routing HTTP traffic to and from the client.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // Five choices are reported; the default "BASIC" is upper-case, matching the listed
        // spelling.
        name = "ProxyAuthScheme";
        value = pInfo.getProperty("proxyauthscheme", "BASIC").toString();
        description = "Specifies the authentication method the provider uses when authenticating to the proxy server specified in the ProxyServer connection property.";
        choices = "BASIC,DIGEST,NONE,NEGOTIATE,NTLM".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "ProxyUser";
        value = pInfo.getProperty("proxyuser", "").toString();
        description = "Provides the username of a user account registered with the proxy server specified in the ProxyServer connection property.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "ProxyPassword";
        value = pInfo.getProperty("proxypassword", "").toString();
        description = "Specifies the password of the user specified in the ProxyUser connection property.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // Four choices are reported, and the default "AUTO" is the first of them.
        name = "ProxySSLType";
        value = pInfo.getProperty("proxyssltype", "AUTO").toString();
        description = "Specifies the SSL type to use when connecting to the proxy server specified in the ProxyServer connection property.";
        choices = "AUTO,ALWAYS,NEVER,TUNNEL".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "ProxyExceptions";
        value = pInfo.getProperty("proxyexceptions", "").toString();
        description = "Specifies a semicolon-separated list of destination hostnames or IPs that are exempt from connecting through the proxy server set in the ProxyServer connection property.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // The display name "Logfile" lower-cases to "logfile", the key both pInfo and the parsed
        // table are searched under.
        name = "Logfile";
        value = pInfo.getProperty("logfile", "").toString();
        description = "Specifies the file path to the log file where the provider records its activities, such as authentication, query execution, and connection details.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // The default "1" is reported as is; no range check on the value is made here.
        name = "Verbosity";
        value = pInfo.getProperty("verbosity", "1").toString();
        description = "Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "LogModules";
        value = pInfo.getProperty("logmodules", "").toString();
        description = "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // The default "100MB" is a text value with a unit suffix and is reported without
        // conversion to a byte count.
        name = "MaxLogFileSize";
        value = pInfo.getProperty("maxlogfilesize", "100MB").toString();
        description = "Specifies the maximum size of a single log file in bytes. For example, '10 MB'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // "-1" is reported verbatim as the default count.
        name = "MaxLogFileCount";
        value = pInfo.getProperty("maxlogfilecount", "-1").toString();
        description = "Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "Location";
        value = pInfo.getProperty("location", "%APPDATA%\\CData\\SAPHanaXSA Data Provider\\Schema").toString();
        description = "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "BrowsableSchemas";
        value = pInfo.getProperty("browsableschemas", "").toString();
        description = "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "Tables";
        value = pInfo.getProperty("tables", "").toString();
        description = "Optional setting that restricts the tables reported to a subset of all available tables. For example, Tables=TableA,TableB,TableC .";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "Views";
        value = pInfo.getProperty("views", "").toString();
        description = "Optional setting that restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC .";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "AutoCache";
        value = pInfo.getProperty("autocache", "False").toString();
        description = "Specifies whether the content of tables targeted by SELECT queries is automatically cached to the specified cache database.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "CacheDriver";
        value = pInfo.getProperty("cachedriver", "").toString();
        description = "The driver class of a JDBC driver. The specified driver is used to connect to the target database for all caching operations.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "CacheConnection";
        value = pInfo.getProperty("cacheconnection", "").toString();
        description = "Specifies the connection string for the specified cache database.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "CacheLocation";
        value = pInfo.getProperty("cachelocation", "%APPDATA%\\CData\\SAPHanaXSA Data Provider").toString();
        description = "Specifies the path to the cache when caching to a file.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // Default of "600" seconds, reported as text.
        name = "CacheTolerance";
        value = pInfo.getProperty("cachetolerance", "600").toString();
        description = "Notes the tolerance, in seconds, for stale data in the specified cache database. Requires AutoCache to be set to True.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "Offline";
        value = pInfo.getProperty("offline", "False").toString();
        description = "Gets the data from the specified cache database instead of live SAP HANA XSA data.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "CacheMetadata";
        value = pInfo.getProperty("cachemetadata", "False").toString();
        description = "Determines whether the provider caches table metadata to a file-based cache database.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "BatchSize";
        value = pInfo.getProperty("batchsize", "0").toString();
        description = "Specifies the maximum number of rows included in each batch submitted during batch operations.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "ConnectionLifeTime";
        value = pInfo.getProperty("connectionlifetime", "0").toString();
        description = "Specifies the maximum lifetime of a connection in seconds. When the specified time elapses, the provider closes the connection.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "ConnectOnOpen";
        value = pInfo.getProperty("connectonopen", "False").toString();
        description = "Specifies whether the provider establishes a connection to SAP HANA XSA immediately upon opening the connection. Set ConnectOnOpen to True if immediate connectivity verification is necessary.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // The default "-1" is reported as text; nothing here interprets it.
        name = "MaxRows";
        value = pInfo.getProperty("maxrows", "-1").toString();
        description = "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // Three choices are reported. The "2.0" and "4.0" entries contain dots but no commas, so
        // splitting keeps each one whole.
        name = "ODataVersion";
        value = pInfo.getProperty("odataversion", "AUTO").toString();
        description = "The version of OData to use. By default the provider will attempt to autodetect the version.";
        choices = "AUTO,2.0,4.0".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "Other";
        value = pInfo.getProperty("other", "").toString();
        description = "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // The display name "Pagesize" lower-cases to "pagesize", which is how it is looked up and
        // how connect lists it.
        name = "Pagesize";
        value = pInfo.getProperty("pagesize", "1000").toString();
        description = "Specifies the maximum number of records per page the provider returns when requesting data from SAP HANA XSA.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "ParametersEntitySets";
        value = pInfo.getProperty("parametersentitysets", "").toString();
        description = "The comma separated list of the renamed parameter entity sets for the exposed parameterized calculated views.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "PoolIdleTimeout";
        value = pInfo.getProperty("poolidletimeout", "60").toString();
        description = "Specifies the maximum idle time, in seconds, that a connection can remain in the pool before being closed.  Requires UseConnectionPooling=True.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "PoolMaxSize";
        value = pInfo.getProperty("poolmaxsize", "100").toString();
        description = "Specifies the maximum number of connections allowed in the connection pool.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "PoolMinSize";
        value = pInfo.getProperty("poolminsize", "1").toString();
        description = "Specifies the minimum number of connections to be maintained in the connection pool at all times.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "PoolWaitTime";
        value = pInfo.getProperty("poolwaittime", "60").toString();
        description = "Specifies the maximum number of seconds a connection request waits for an available connection in the pool. If the wait exceeds this time, an error is returned.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "PseudoColumns";
        value = pInfo.getProperty("pseudocolumns", "").toString();
        description = "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // The default "false" is lower-case while most other flags use "False"; values are passed
        // through exactly as written.
        name = "Readonly";
        value = pInfo.getProperty("readonly", "false").toString();
        description = "Toggles read-only access to SAP HANA XSA from the provider.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // Only the URL pair or pInfo entry supplies this value here; the static runtimeKey that
        // connect falls back on is not consulted.
        name = "RTK";
        value = pInfo.getProperty("rtk", "").toString();
        description = "Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "SupportsExpand";
        value = pInfo.getProperty("supportsexpand", "True").toString();
        description = "Whether you need to specify the base entity's key to query navigation property views.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "SupportsFormulas";
        value = pInfo.getProperty("supportsformulas", "False").toString();
        description = "A boolean indicating whether the OData service supports server side formulas.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "Timeout";
        value = pInfo.getProperty("timeout", "60").toString();
        description = "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "UseClientSidePaging";
        value = pInfo.getProperty("useclientsidepaging", "True").toString();
        description = "Whether or  not the CData ADO.NET Provider for SAP HANA XSA should use client side paging.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "UseConnectionPooling";
        value = pInfo.getProperty("useconnectionpooling", "False").toString();
        description = "Enables the connection pooling feature, which allows the provider to reuse existing connections instead of creating new ones for each request.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "UseEtags";
        value = pInfo.getProperty("useetags", "False").toString();
        description = "Whether or  not the OData source uses Etags.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        name = "UserDefinedViews";
        value = pInfo.getProperty("userdefinedviews", "").toString();
        description = "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // This is the last fixed entry, so it is the last element of the returned array before
        // conversion.
        name = "UseSimpleNames";
        value = pInfo.getProperty("usesimplenames", "False").toString();
        description = "Specifies whether or not simple names should be used for tables and columns.";
        choices = "".split(",");
        required = "False";
        property = new ConnectionProperty(name, value, required.toUpperCase().equals("TRUE"), description, (choices.length == 1 ? null : choices));
        if (propertyTable.containsKey(name.toLowerCase())) {
            cprop = propertyTable.get(name.toLowerCase());
            cprop.description = property.description;
            cprop.name = property.name;
            cprop.required = property.required;
            cprop.choices = (choices.length == 1 ? null : choices);
        } else {
            cprop = property;
        }
        props.add(cprop);

        // Each collected ConnectionProperty is copied into a DriverPropertyInfo in list order.
        List<java.sql.DriverPropertyInfo> dpiVec = new ArrayList<java.sql.DriverPropertyInfo>();
        for (int i = 0; i < props.size(); i++) {
            ConnectionProperty iProp = props.get(i);
            name = iProp.name;
            // The comparison ignores case, so "User" becomes "User " and "Password" becomes
            // "Password ", including parsed entries renamed above. The reported names then differ
            // from the keys "user" and "password" that are used to look the values up.
            if (name.equalsIgnoreCase("user")) {
                name += " ";
            } else if (name.equalsIgnoreCase("password")) {
                name += " ";
            }
            dpiVec.add(createPropertyInfo(name, iProp.value, iProp.required, iProp.description, iProp.choices));
        }
        // Passing a zero-length array lets toArray allocate a result of exactly props.size()
        // elements.
        java.sql.DriverPropertyInfo[] dpi = new java.sql.DriverPropertyInfo[0];
        return dpiVec.toArray(dpi);
    }

    /**
     * Used for alias URLs. Each pass reads the fields of one definition entry by index: 0 name, 3
     * value, 4 comma-separated choices, 5 description, 6 required flag, where "true" in any case
     * means required.
     */
    private DriverPropertyInfo[] buildPropertyInfos(PropertyDefinitions definitions) {
        // check the element at index 4 in the property definitions for comma separated values to use as choices
        List<DriverPropertyInfo> infos = new ArrayList<DriverPropertyInfo>();
        while (definitions.hasNext()) {
            String choiceString = definitions.get(4);
            // Choices are reported only when the string contains a comma. "A" alone or "" gives
            // null choices, which matches the length-one rule of the fixed list.
            infos.add(createPropertyInfo(definitions.get(0), definitions.get(3), definitions.get(6).equalsIgnoreCase("true"), definitions.get(5), (choiceString.indexOf(",") > -1 ? choiceString.split(",") : null)));
        }

        // The array is pre-sized to the list, so toArray fills it directly.
        return infos.toArray(new DriverPropertyInfo[infos.size()]);
    }

    /**
     * Decides per key whether and how a value enters the map. For example, with no "timeout" key
     * in properties and a definition default of "60", the map gets "60"; with timeout=30 supplied,
     * it gets "30".
     */
    private static void addProperty(Hashtable<String, Object> map, String which, Properties properties, String name, String defaultValue) {
        Object value = properties.get(name);
        // CustomizedLog keys are recognized through SettingsUtil.matchesName and stored as the raw
        // object without toString. When such a key is absent, nothing is stored, even if a default
        // was given.
        if (SettingsUtil.matchesName("CustomizedLog", name)) {
            if (properties.containsKey(name)) {
                map.put(name, value);
            }
        } else if (value instanceof InputStream) {
            // InputStream values are kept as objects so the stream itself reaches the connector. A
            // missing key yields null, which is no instance, so absent keys fall through to the
            // later branches.
            map.put(name, value);
        } else if (properties.containsKey(name)) {
            // The key is present, so the value is non-null, since a Hashtable cannot hold null
            // values; any other object is stored as its string form.
            map.put(name, value.toString());
        } else if (defaultValue != null) {
            // The default is used only when the key is absent. The extras loop in connect passes
            // null, so an absent extra property adds nothing.
            map.put(name, defaultValue);
        }
    }

    /**
     * Used only for alias connections. It keeps an InputStream as an object and stores every other
     * value as its toString form.
     */
    private static void putProperty(Hashtable<String, Object> extraffectedConnectorValues, String key, Object value) {
        if (value instanceof InputStream) {
            extraffectedConnectorValues.put(key, value);
        } else {
            extraffectedConnectorValues.put(key, value.toString());
        }
    }

    private java.sql.DriverPropertyInfo createPropertyInfo(String name, String value, boolean required, String description, String[] choices) {
        // The constructor's value argument is null and is replaced on the next line.
        java.sql.DriverPropertyInfo dpi = new java.sql.DriverPropertyInfo(name, null);
        // A null value stays null rather than becoming the text "null".
        dpi.value = value != null ? value.toString() : null;
        dpi.required = required;
        dpi.description = description;
        dpi.choices = choices;

        return dpi;
    }

    @Override
    public boolean jdbcCompliant() {
        // Reporting false means the driver does not claim full JDBC compliance to callers that
        // check this flag.
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        // Callers asking for a parent logger always get SQLFeatureNotSupportedException.
        throw new SQLFeatureNotSupportedException("Not supported yet.");
    }

    /**
     * Mutable holder for one entry of getPropertyInfo's fixed list. As a non-static inner class,
     * each instance keeps a reference to the driver that made it. Its public fields are
     * overwritten in place when a parsed entry is reused.
     */
    class ConnectionProperty {

        public String name;
        public String value;
        public boolean required;
        public String description;
        public String[] choices;

        /**
         * The choices array is stored by reference, so later changes to that array would show
         * through this object.
         */
        public ConnectionProperty(String name, String value, boolean required, String description, String[] choices) {
            this.name = name;
            this.value = value;
            this.required = required;
            this.description = description;
            this.choices = choices;
        }
    }

}
