package toa.tasks;

import java.awt.Color;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.ItemComposition;
import net.runelite.client.game.ItemStack;
import net.runelite.client.util.QuantityFormatter;
import net.runelite.http.api.RuneLiteAPI;
import net.unethicalite.api.game.Prices;
import net.unethicalite.client.Static;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LootWebhook {
   private static String[] decodedStrings;
   private static int[] constants;
   // Loot worth less than this in total is not reported
   private static final int minTotalValue;

   private static boolean isGreaterThan(int a, int b) {
      return a > b;
   }

   private static boolean isLessThan(int a, int b) {
      return a < b;
   }

   private static boolean isNull(Object obj) {
      return obj == null;
   }

   private static boolean isNotNull(Object obj) {
      return obj != null;
   }

   static {
      initConstants();
      initStrings();
      minTotalValue = constants[3];
   }

   private static void initConstants() {
      constants = new int[22];
      constants[0] = (0x7B ^ 0x50 ^ " ".length()) & (0x22 ^ 0x2D ^ (0x1B ^ 0x3E) ^ -" ".length());
      constants[1] = -" ".length();
      constants[2] = " ".length();
      constants[3] = -(~0x291 & 0x2EBB) & (~0x14 & 0xF6E7D);
      constants[4] = "  ".length();
      constants[5] = "   ".length();
      constants[6] = 0x15 ^ 0x11;
      constants[7] = 0x29 ^ 0x2C;
      constants[8] = 6 + 56 - -10 + 56;
      constants[9] = 53 + 97 - 24 + 3 ^ 66 + 124 - 170 + 115;
      constants[10] = 0x8A ^ 0x8D;
      constants[11] = 0xF ^ 7;
      constants[12] = 0x16 ^ 0x1F;
      constants[13] = 0x57 ^ 0x5D;
      constants[14] = 0x56 ^ 0x5D;
      constants[15] = 0x3D ^ 0x31;
      constants[16] = 33 + 18 - -35 + 93 ^ 24 + 69 - 87 + 184;
      constants[17] = 36 + 31 - -42 + 54 ^ 7 + 60 - 57 + 163;
      constants[18] = 0xDC ^ 0x9C ^ (0xE5 ^ 0xAA);
      constants[19] = 0xD ^ 0x1D;
      constants[20] = 47 + 88 - 71 + 84 ^ 86 + 110 - 95 + 32;
      constants[21] = 2 ^ 0x35 ^ (0x42 ^ 0x67);
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   // Decrypts a Base64 string with a key derived from the digest of the given key
   private static String decryptWithHashKey(String encrypted, String key) {
      try {
         SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(constants[4], secretKey);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String decryptDes(String encrypted, String key) {
      try {
         MessageDigest digest = MessageDigest.getInstance("");
         SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), constants[11]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(constants[4], secretKey);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   public static void sendLootWebhook(ItemStack ge, Collection<ItemStack> stacks, String lootname, boolean anon) {
      Client client = Static.getClient();
      StringBuilder sb = new StringBuilder();
      int totalGP = constants[0];
      int topItemId = constants[1];
      int topItemValue = constants[0];

      for (ItemStack itemStack : stacks) {
         ItemComposition composition = client.getItemDefinition(itemStack.getId());
         int itemTotal = Prices.getItemPrice(composition.getId()) * itemStack.getQuantity();
         if (isGreaterThan(itemTotal, topItemValue)) {
            topItemValue = itemTotal;
            topItemId = composition.getId();
         }

         totalGP += itemTotal;
         sb.append(itemStack.getQuantity()).append(decodedStrings[constants[0]]).append(composition.getName()).append(decodedStrings[constants[2]]);
      }
      if (isLessThan(totalGP, minTotalValue)) {
         return;
      }

      String player;
      if (isNull(client.getDiscordUsername())) {
         player = decodedStrings[constants[4]];
      } else {
         player = client.getDiscordUsername();
      }

      if (isNonZero(anon ? 1 : 0)) {
         player = decodedStrings[constants[5]];
      }

      String id;
      if (isNull(client.getDiscordId())) {
         id = decodedStrings[constants[6]];
      } else {
         id = client.getDiscordId();
      }

      WebhookPayload embed = new WebhookPayload();
      embed.setUsername(decodedStrings[constants[7]]);
      WebhookEmbed embedObj = new WebhookEmbed();
      Color embedColor;
      if (isNull(ge)) {
         embedColor = Color.WHITE;
      } else {
         embedColor = new Color(constants[8], constants[0], constants[8]);
      }

      embedObj.setColor(embedColor);
      embedObj.setTitle(String.format(decodedStrings[constants[9]], player));
      if (isNotNull(ge)) {
         ItemComposition geCom = client.getItemComposition(ge.getId());
         if (isNonZero(anon ? 1 : 0)) {
            embedObj.setDescription(String.format(decodedStrings[constants[10]], geCom.getName()));
         } else {
            embedObj.setDescription(String.format(decodedStrings[constants[11]], id, geCom.getName()));
         }
      } else {
         embedObj.setDescription(decodedStrings[constants[12]]);
      }

      embedObj.addField(decodedStrings[constants[13]], lootname, constants[2] != 0);
      embedObj.addField(decodedStrings[constants[14]], String.valueOf(sb), constants[2] != 0);
      embedObj.addField(decodedStrings[constants[15]], QuantityFormatter.formatNumber(totalGP), constants[2] != 0);
      embedObj.setThumbnail(String.format(decodedStrings[constants[16]], topItemId));
      embedObj.setImage(String.format(decodedStrings[constants[17]], topItemId));
      embed.addEmbed(embedObj);
      embed.setAvatarUrl(decodedStrings[constants[18]]);
      MediaType mediaType = MediaType.parse(decodedStrings[constants[19]]);
      RequestBody body = RequestBody.create(mediaType, embed.toJson().toString());
      Request post = (new Request.Builder()).url(decodedStrings[constants[20]]).post(body).build();
      OkHttpClient okHttpClient = RuneLiteAPI.CLIENT;

      try {
         Response res = okHttpClient.newCall(post).execute();
         Throwable primaryException = null;

         try {
            if (isZero(res.isSuccessful() ? 1 : 0)) {
               System.out.println(res.body().string());
               throw new IOException("" + res.message());
            }
         } catch (Throwable t) {
            primaryException = t;
            throw t;
         } finally {
            if (isNotNull(res)) {
               if (primaryException != null) {
                  try {
                     res.close();
                  } catch (Throwable closeException) {
                     primaryException.addSuppressed(closeException);
                  }
               } else {
                  res.close();
               }
            }

         }
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
   }

   private static void initStrings() {
      decodedStrings = new String[constants[21]];
      decodedStrings[constants[0]] = decryptWithHashKey("", "");
      decodedStrings[constants[2]] = decryptDes("", "");
      decodedStrings[constants[4]] = xorDecode("", "");
      decodedStrings[constants[5]] = decryptDes("", "");
      decodedStrings[constants[6]] = decryptWithHashKey("", "");
      decodedStrings[constants[7]] = xorDecode("",
              "");
      decodedStrings[constants[9]] = xorDecode("", "");
      decodedStrings[constants[10]] = decryptDes("","");
      decodedStrings[constants[11]] = decryptWithHashKey("","");
      decodedStrings[constants[12]] = decryptWithHashKey("", "");
      decodedStrings[constants[13]] = xorDecode("", "");
      decodedStrings[constants[14]] = xorDecode("", "");
      decodedStrings[constants[15]] = decryptWithHashKey("", "");
      decodedStrings[constants[16]] = xorDecode("","");
      decodedStrings[constants[17]] = xorDecode("","");
      decodedStrings[constants[18]] = decryptWithHashKey("", "");
      decodedStrings[constants[19]] = xorDecode("", "");
      decodedStrings[constants[20]] = decryptWithHashKey("","");
   }

   // Base64-decodes the input, then XORs each char with the repeating key
   private static String xorDecode(String encrypted, String key) {
      encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder sb = new StringBuilder();
      char[] keyc = key.toCharArray();
      int edited = constants[0];
      char[] ec = encrypted.toCharArray();
      int index0 = ec.length;
      int index1 = constants[0];

      while (isLessThan(index1, index0)) {
         char m = ec[index1];
         sb.append((char)(m ^ keyc[edited % keyc.length]));
         edited++;
         index1++;
      }

      return String.valueOf(sb);
   }
}
