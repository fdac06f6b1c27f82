package com.caldazo.db.persist.uid;

/**
 * The KeyAlgorithmRegistry maintains a list of algorithms
 * that can be used to perform key generations.
 * <p>
 * The algorithms currently registered in the dictionnary are the following:
 * <ul><li>hilo: a hi-lo algorithm generator based on a relational table.</li></ul>
 * <p>
 * This class is stateless and managed through static methods.
 */
public class KeyAlgorithmRegistry 
{
 /**
  * This string registers the HiLo algorithm.
  */
  public static final String HILO = "hilo";
  
  /**
   * Returns the full qualified class name for an instance of the key generation
   * algorithm defined in parameter.
   * 
   * @param algo is a string containing the algorithm name.
   * @return the qualified class name for the desired algorithm, or null if
   * the algorithm is not recognized.
   */
  static public String lookupKeyGenerator(String algo)
  {
    // Null and empty names return null, the same as unknown names, so callers need only one check.
    if ((algo == null) || (algo.length() == 0))
    {
      return null;
    }

    // The match ignores case, so "HiLo" also selects this generator.
    if (algo.equalsIgnoreCase(HILO))
    {
      // Only the class name is returned; creating the instance is left to the caller.
      return HiLoKeyGenerator.class.getName();
    }
    else
    {
      // algorithm NOT recognized
      return null;
    }
  }
}
