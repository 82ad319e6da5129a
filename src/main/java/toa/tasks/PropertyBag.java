/*
 * Collects named values and serialises them as text in toString, where every delimiter (opening,
 * key separator, array brackets and separators, entry terminators) comes from a static table of
 * eight strings. The table is built once at class load: initInts fills an index table, then
 * initStrings sizes the string table from it and fills each slot through one of three Base64-based
 * decoders. put feeds the map that toString walks.
 */
package toa.tasks;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PropertyBag {
    private static String[] strings;
    private final HashMap<String, Object> values = new HashMap<>();
    private static int[] ints;

    static {
        initInts();
        initStrings();
    }
    
    /**
     * Null values are ignored, so toString never meets a null entry value; a repeated key replaces
     * the earlier value.
     */
    void put(String key, Object value) {
        if(value != null)
            values.put(key, value);
    }
    
    /**
     * Returns the text unchanged, with a null argument giving "null".
     */
    private String quote(String s) {
        return "" + s + "";
    }
    
    /**
     * Writes strings[0], then for each entry the key, strings[1] and the value, followed by
     * strings[7] between entries and strings[6] after the last; with no entries only strings[0] is
     * written. Entry order follows HashMap iteration, and a value of a type not tested below adds
     * nothing after the separator.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, Object>> entries = values.entrySet();
        
        sb.append(strings[0]);
        
        int written = 0;
        for(Map.Entry<String, Object> entry : entries) {
            Object value = entry.getValue();
            
            sb.append(quote(entry.getKey())).append(strings[1]);
        
            if(value instanceof String)
                sb.append(quote(String.valueOf(value)));
            
            else if(value instanceof Integer)
                sb.append(Integer.valueOf(String.valueOf(value)));
            
            else if(value instanceof Boolean)
                sb.append(value);
            
            else if(value instanceof PropertyBag)
                sb.append(value.toString());
            
            else if(value.getClass().isArray()) {
                // An array of length 3 becomes strings[2], e0, strings[3], e1, strings[3], e2,
                // strings[4], strings[5]; an empty array gives just strings[2] and strings[5].
                sb.append(strings[2]);
                
                int len = Array.getLength(value);
                for(int i = 0;i < len; i++)
                    sb.append(Array.get(value, i).toString()).append(i != len - 1 ? strings[3] : strings[4]);
                sb.append(strings[5]);
            }
            
            // the last entry gets a different separator than the others
            sb.append(++written == entries.size() ? strings[6] : strings[7]);
        }
        
        return sb.toString();
    }
    
    public PropertyBag() {
    }
    
    /**
     * Hashes the key with the digest named in the call and keeps the first 8 bytes as the DES key,
     * zero-padded if the digest is shorter. It then Base64-decodes the data and decrypts it to
     * UTF-8 text; any exception is printed and null returned.
     */
    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same path as decryptDes, but the whole digest is the key, and the key and cipher algorithms
     * are the ones named in the call.
     */
    private static String decrypt(String data, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the first argument to UTF-8 text and XORs each character with the key
     * characters in turn, wrapping around: with a 3-character key, the fifth character uses key
     * index 4 % 3 = 1.
     */
    private static String decodeXor(String a, String b) {
        a = new String(Base64.getDecoder().decode(a.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder dnaered = new StringBuilder();
        char[] keyChars = b.toCharArray();
        int k = 0;
        for (char c : a.toCharArray()) {
            dnaered.append((char) (c ^ keyChars[k++ % keyChars.length]));
        }
        return String.valueOf(dnaered);
    }

    /**
     * Must run before initStrings, which sizes its table from ints[8] and reaches every slot
     * through this table, where each entry equals its own index.
     */
    private static void initInts() {
    	ints = new int[9];
    	ints[0] = 0;
    	ints[1] = 1;
    	ints[2] = 2;
    	ints[3] = 3;
    	ints[4] = 4;
    	ints[5] = 5;
    	ints[6] = 6;
    	ints[7] = 7;
    	ints[8] = 8;
    }

    /**
     * Each of the eight slots, 0 to 7, is filled by one decoder call; a decoder that fails leaves
     * its slot null.
     */
    private static void initStrings() {
    	strings = new String[ints[8]];
    	strings[ints[0]] = decryptDes("", "");
    	strings[ints[1]] = decodeXor("", "");
    	strings[ints[2]] = decrypt("", "");
    	strings[ints[3]] = decodeXor("", "");
    	strings[ints[4]] = decrypt("", "");
    	strings[ints[5]] = decrypt("", "");
    	strings[ints[6]] = decrypt("", "");
    	strings[ints[7]] = decodeXor("", "");
    }
}
