package GarbeVex;

import java.util.List;

/**
 * A crypto provider that forwards its calls by reflection to an instance of a named class.
 */
class ReflectiveCryptoProvider extends CryptoProvider {


	/** The qualified name of the class of the instance.*/
	private String name = "";

	/** The object that we are using. */
	private Object instance = null;


	/**
	 * Call a specific method of the instance.
	 * @param inst
	 * @param name
	 * @param params
	 * @throws CryptoProviderException
	 * @return Object return value of the method.
	 */
	private static Object invokeMethod(Object inst, String name, Object[] params) throws CryptoProviderException {
		try {
			Class[] argTypes = new Class[0];
			if (params != null) {
				argTypes = new Class[params.length];
				// The argument types are taken from the runtime classes, so the lookup needs a
				// public method whose parameter types are exactly those classes, and null
				// arguments are not allowed.
				for (int i = 0; i < params.length; i++)
					argTypes[i] = params[i].getClass();
			}

			return inst.getClass().
				getMethod( name, argTypes).
				invoke( inst, params);
		} catch (Exception e) {
			// Every failure, including one thrown by the invoked method itself, is reported as a
			// missing method, and the cause is not attached.
			throw new CryptoProviderException(
				"Could not call method \"" + name + "\": method does not exist.");
		}
	}

	/**
	 * Call a specific method which accepts a string as parameter.
	 * @param inst
	 * @param name
	 * @param param
	 * @param type
	 * @throws CryptoProviderException
	 * @return Object The result of the method call.
	 */
	private static Object invokeWithArgument(Object inst, String name, String param, String type)
		throws CryptoProviderException {
		try {

			// The inner "method does not exist" error gets wrapped again, with the type and
			// argument named.
			return invokeMethod(inst, name, new Object[] { param });

		} catch (Exception e) {
			throw new CryptoProviderException("Could not create instance of " + type + " \"" + param +
			"\": " + DriverException.describeError(e));
		}
	}


	/**
	 * Create a new instance of the specified class.
	 * @param classType
	 * @throws java.lang.Exception
	 * @return Object
	 */
	private static Object newInstanceOf(Class classType)
		throws Exception {
		// Needs a public no-argument constructor; Class.newInstance also passes on checked
		// exceptions from that constructor without wrapping them.
		return classType.newInstance();
	}


	/**
	 * Create a new instance.
	 * @param qualifiedClassName
	 * @throws java.lang.Exception
	 */
	public ReflectiveCryptoProvider(String qualifiedClassName) throws Exception {
		// The name is set only after the instance is created, so a provider that was constructed
		// always has both.
		this.instance = newInstanceOf(Class.forName(qualifiedClassName));
		this.name = qualifiedClassName;
	}


	/**
	 * Return the name of the provider (the name of the class).
	 */
	@Override
	public String getName() {
	  	return this.name;
	}



	/**
	 * Return the list of supported asymmetric algorithms.
	 * @return List
	 */
	@Override
	public List getAsymmetricAlgorithms() throws CryptoProviderException {
			return (List) invokeMethod( instance, "getAsymmetricAlgorithms", null );
	}

	/**
	 * Return the named asymmetric algorithm.
	 * @param ident
	 * @return AsymmetricAlgorithm
	 */
	@Override
	public AsymmetricAlgorithm getAsymmetricAlgorithm(String ident)
		throws CryptoProviderException {
		return (AsymmetricAlgorithm) invokeWithArgument
			( instance, "getAsymmetricAlgorithm", ident, "asymmetric algorithm");
	}

	/**
	 * Return the named hash algorithm.
	 * @param ident
	 * @return HashAlgorithm
	 */
	@Override
	public HashAlgorithm getHashAlgorithm(String ident)
		throws CryptoProviderException {
		return (HashAlgorithm) invokeWithArgument(
			instance, "getHashAlgorithm", ident, "hash algorithm");
	}

	/**
	 * Return the named keyed hash algorithm.
	 * @param ident
	 * @return KeyedHashAlgorithm
	 */
	@Override
	public KeyedHashAlgorithm getKeyedHashAlgorithm(String ident)
		throws CryptoProviderException {
		return (KeyedHashAlgorithm) invokeWithArgument(
			instance, "getKeyedHashAlgorithm", ident, "keyed hash algorithm");
	}

	/**
	 * Return the named random number generator.
	 * @param ident
	 * @return RandomNumberGenerator
	 */
	@Override
	public RandomNumberGenerator getRandomNumberGenerator(String ident)
		throws CryptoProviderException {
		return (RandomNumberGenerator) invokeWithArgument(
			instance, "getRandomNumberGenerator", ident, "random number generator");
	}

	/**
	 * Return the named symmetric algorithm.
	 * @param ident
	 * @return SymmetricAlgorithm
	 */
	@Override
	public SymmetricAlgorithm getSymmetricAlgorithm(String ident)
		throws CryptoProviderException {
		return (SymmetricAlgorithm) invokeWithArgument(
			instance, "getSymmetricAlgorithm", ident, "symmetric algorithm");
	}

}
