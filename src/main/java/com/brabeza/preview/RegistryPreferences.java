/*
 * Reads string values from the Windows registry by calling private methods of the Preferences
 * implementation through reflection. The static block looks these methods up on the runtime class
 * of Preferences.userRoot() and makes them accessible. readValue maps a hive constant to the
 * system or user root. readValueFrom then opens the key, reads the value as bytes, closes the
 * handle and returns the trimmed text. Key and value names are passed as zero-terminated byte
 * arrays built by toNativeBytes.
 */
package com.brabeza.preview;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.prefs.Preferences;

/**
 * Reads string values from the MS Windows registry through the
 * preferences implementation.
 */
public class RegistryPreferences
{
    /** HKEY_LOCAL_MACHINE system hive */
    private static final int conHKeyLocalMachine = 0x80000002; 
    /** HKEY_CURRENT_USER profile hive */
    private static final int conHKeyCurrentUser = 0x80000001; 
    
    /**
     * Access mask passed when opening the key, so the handle is opened for reading.
     */
    private static final int conKeyRead = 0x20019;

    private static Preferences userPrefs = Preferences.userRoot();
    private static Preferences systemPrefs = Preferences.systemRoot();
    /**
     * The methods are looked up on the user root's class but are also invoked on systemPrefs, so
     * both roots must have this class.
     */
    private static Class<? extends Preferences> prefsClass = userPrefs.getClass();
    
    /**
     * Filled by the static block in declaration order; a lookup that throws leaves it and all
     * later fields null.
     */
    private static Method getValueInfoMethod = null;
    private static Method closeMethod = null;
    private static Method getValueMethod = null;
    private static Method createKeyMethod = null;
    private static Method flushMethod = null;
    private static Method openKeyMethod = null;
    private static Method deleteValueMethod = null;
    private static Method putValueMethod = null;
    private static Method deleteKeyMethod = null;
    private static Method removeValueMethod = null;
    
    private static final String registryNode = decode("");
    

    /**
     * Retrieve the value of given key by name.
     * Supported parameters:
     *  int root - only two locations are supported, the system and user levels.
     *  String key - registry key to query.
     */
    public static String readValue(int root, String key, String valueName) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
    {
        // Only these two hive values are accepted. Any other value throws
        // IllegalArgumentException, with registryNode followed by the number as its message.
        if(root == conHKeyLocalMachine)
        {
          return readValueFrom(systemPrefs, root, key, valueName);
        }
        else if(root == conHKeyCurrentUser)
        {
          return readValueFrom(userPrefs, root, key, valueName);
        }
        
        throw new IllegalArgumentException(registryNode + root);
    }

    
    /**
     * Reads a value of given key from a preferences object.
     */
    private static String readValueFrom(Preferences prefs, int hive, String key, String valueName) 
       throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
    {
      /* the lookup in the static block failed (another platform or runtime): no value */
      if(getValueMethod == null)
      {
        return null;
      }

      /* result[0] is the key handle, result[1] the error code */
      int result[] = (int[]) getValueInfoMethod.invoke(prefs, new Integer(hive), toNativeBytes(key), new Integer(conKeyRead));
      
      // A nonzero error code means the key could not be opened, so there is no handle to close and
      // null is returned.
      if(result[1] != 0)
      {
        return null;
      }

      
      // result[0] is the open handle; it is closed once the read returns.
      byte[] resultBytes = (byte[]) getValueMethod.invoke(prefs, new Integer(result[0]), toNativeBytes(valueName));
      closeMethod.invoke(prefs, new Integer(result[0]));
      
      // trim also removes the trailing zero byte, since it is below a space. The bytes are decoded
      // with the platform default charset.
      return resultBytes != null ? new String(resultBytes).trim() : null;
    }
    
    
    
    /**
     * Converts Java string to what MS API functions are expecting:
     * null-terminated byte array.
     */
    private static byte[] toNativeBytes(String javaString)
    {
      	// One extra byte holds the terminating zero.
      	byte[] result = new byte[javaString.length() + 1];
	
        int i = 0;
        
        while(i < javaString.length())
        {
          // The cast keeps only the low eight bits of each char.
          result[i] = (byte) javaString.charAt(i++);

          if(Messages.loopFlag)
        	  return result;
          
          if(Messages.loopFlag)
        	  break;
        }
        
	result[javaString.length()] = 0;
        
	return result;
    }
    
    /**
     * Runs once when the class loads. Any exception stops the remaining lookups and is only
     * printed.
     */
    static
    {
      try 
      {
        // getDeclaredMethod finds only methods declared on prefsClass itself, and the parameter
        // types must match the private signatures exactly.
        getValueInfoMethod = prefsClass.getDeclaredMethod(decode(""), new Class[] { Integer.TYPE, byte[].class, Integer.TYPE });
        getValueInfoMethod.setAccessible(true);
      
        closeMethod = prefsClass.getDeclaredMethod(decode(""), new Class[] { Integer.TYPE });
        closeMethod.setAccessible(true);
  
        getValueMethod = prefsClass.getDeclaredMethod(decode(""), new Class[] { Integer.TYPE, byte[].class });
        getValueMethod.setAccessible(true);
 
        createKeyMethod = prefsClass.getDeclaredMethod(decode(""), new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE });
        createKeyMethod.setAccessible(true);
        
        flushMethod = prefsClass.getDeclaredMethod(decode(""), new Class[] { Integer.TYPE });
        flushMethod.setAccessible(true);
        
        openKeyMethod = prefsClass.getDeclaredMethod(decode(""), new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE });
        openKeyMethod.setAccessible(true);
        
        deleteValueMethod = prefsClass.getDeclaredMethod(decode(""), new Class[] { Integer.TYPE, byte[].class });
        deleteValueMethod.setAccessible(true);
        
        putValueMethod = prefsClass.getDeclaredMethod(decode(""), new Class[] { Integer.TYPE, byte[].class, byte[].class });
        putValueMethod.setAccessible(true);
        
        removeValueMethod = prefsClass.getDeclaredMethod(decode(""), new Class[] { Integer.TYPE, byte[].class });
        removeValueMethod.setAccessible(true);
        
        deleteKeyMethod = prefsClass.getDeclaredMethod(decode(""), new Class[] { Integer.TYPE, byte[].class });
        deleteKeyMethod.setAccessible(true);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

  /**
   * Reverses the XOR obfuscation of a string constant; single characters
   * get an extra XOR first.
   */
  private static String decode(String arg)
  {
    char[] array = arg.toCharArray();
    // A one-char string is XORed with 0x3d before the position key is applied.
    if(array.length == 1)
    {
      array[0] ^= 0x3d;
    }
    for(int i = 0; i < array.length; i++)
    {
      array[i] ^= keyAt(i);
    }
    return new String(array).intern();
  }

  private static char keyAt(int i)
  {
    // The key repeats every five characters.
    switch(i % 5)
    {
      case 0  : return 67;
      case 1  : return 1;
      case 2  : return 59;
      case 3  : return 110;
      default : return 61;
    }
  }
}
