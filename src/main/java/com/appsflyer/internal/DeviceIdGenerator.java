package com.appsflyer.internal;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AFLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceIdGenerator {
    // Counters stepped throughout to vary branch parity.
    private static int rotationIndex = 0;
    private static int rotationSlot = 1;
    private static char[] decodeTable = {};
    private static long decodeKey = -5315750788454244106L;

    DeviceIdGenerator() {
    }

    private static String reverseDomain(String encoded) {
        int splitResult;
        if (encoded.contains(decodeString(1, 169, '\u23b3').intern())) {
            splitResult = 92;
        } else {
            splitResult = 37;
        }
        if (splitResult != 92) {
            return encoded;
        }
        final String[] parts = encoded.split(decodeString(2, 170, '\u0000').intern());
        int n3 = parts.length;
        final StringBuilder reversed = new StringBuilder();
        reversed.append(parts[n3 - 1]);
        reversed.append(decodeString(1, 169, '\u23b3').intern());
        int i;
        for (i = 1; i < n3 - 1; ++i) {
            final int rotationIndex = DeviceIdGenerator.rotationIndex + 11;
            rotationSlot = rotationIndex % 128;
            final int n4 = rotationIndex % 2;
            reversed.append(parts[i]);
            reversed.append(decodeString(1, 169, '\u23b3').intern());
            final int rotationIndex2 = DeviceIdGenerator.rotationIndex + 85;
            rotationSlot = rotationIndex2 % 128;
            final int n5 = rotationIndex2 % 2;
        }
        reversed.append(parts[0]);
        return reversed.toString();
    }

    private static String decodeString(int length, int start, char key) {
        int i2 = rotationSlot + 75;
        rotationIndex = i2 % 128;
        int i3 = i2 % 2;
        char[] c = new char[length];
        int i = 0;
        i2 = rotationSlot + 5;
        rotationIndex = i2 % 128;
        i3 = i2 % 2;
        for (; (i < length ? 29 : 19) == 29; i++) {
            long l = (long) i;
            c[i] = (char) (decodeTable[start + i] ^ (int) (l * decodeKey ^ (long) key));
        }
        String token = new String(c);
        return token;
    }

    @Nullable
    public static String generate(Context context, long timestamp) {
        int n2;
        String s2;
        StringBuilder checksReversed = new StringBuilder();
        StringBuilder checksInputBuilder = new StringBuilder();
        StringBuilder masterString = new StringBuilder();
        boolean bl = isClassPresent(decodeString(34, 0, '\uf93e').intern());
        if (!bl) {
            s2 = decodeString(1, 35, '\u6a20').intern();
        } else {
            int i6 = rotationIndex + 5;
            rotationSlot = i6 % 128;
            s2 = i6 % 2 == 0 ? decodeString(1, 35, '\u4503').intern() : decodeString(1, 34, (char) 17667).intern();
            i6 = rotationSlot + 5;
            rotationIndex = i6 % 128;
            n2 = i6 % 2;
        }
        checksReversed.append(s2);
        StringBuilder bundleIdStringBuilder = new StringBuilder();
        String packageName = context.getPackageName();
        String reversePackageName = DeviceIdGenerator.reverseDomain(packageName);
        checksReversed.append(decodeString(1, 34, '\u4503').intern());
        bundleIdStringBuilder.append(reversePackageName);
        if (DeviceIdGenerator.findCacheDirMatch(context) == null) {
            checksReversed.append(decodeString(1, 35, (char) 27168).intern());
            bundleIdStringBuilder.append(packageName);
        } else {
            checksReversed.append(decodeString(1, 34, (char) 17667).intern());
            bundleIdStringBuilder.append(packageName);
        }
        String installedPackageName = DeviceIdGenerator.getInstalledPackageName(context);
        if (installedPackageName == null) {
            checksReversed.append(decodeString(1, 35, (char) 27168).intern());
            bundleIdStringBuilder.append(packageName);
        } else {
            checksReversed.append(decodeString(1, 34, (char) 17667).intern());
            bundleIdStringBuilder.append(installedPackageName);
        }
        bundleIdStringBuilder.append(DeviceIdGenerator.checkPackageInstalled(context, packageName));
        masterString.append(bundleIdStringBuilder);
        try {
            long time = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            SimpleDateFormat sdf = new SimpleDateFormat(decodeString(18, 36, (char) 17767).intern(), Locale.US);
            masterString.append(sdf.format(new Date(time)));
        } catch (PackageManager.NameNotFoundException e) {
            return decodeString(32, 54, '\u295d').intern();
        }
        int i8 = rotationIndex + 87;
        rotationSlot = i8 % 128;
        int i9 = i8 % 2;
        i8 = rotationSlot + 37;
        rotationIndex = i8 % 128;
        if (i8 % 2 != 0) {
            masterString.append(timestamp);
            if (!DeviceIdGenerator.isClassPresent(decodeString(14, 81, '\u0000').intern())) {
                s2 = decodeString(1, 35, '\u6a20').intern();
            } else {
                s2 = decodeString(1, 34, '\u4503').intern();
            }
        } else {
            masterString.append(timestamp);
            if (!DeviceIdGenerator.isClassPresent(decodeString(25, 86, '\u0000').intern())) {
                s2 = decodeString(1, 35, '\u6a20').intern();
            } else {
                s2 = decodeString(1, 34, (char) 17667).intern();
            }
        }
        checksInputBuilder.append(s2);
        checksInputBuilder.append(DeviceIdGenerator.isClassPresent(decodeString(23, 111, '\ue265').intern()) ? decodeString(1, 34, (char) 17667).intern() : decodeString(1, 35, (char) 27168).intern());
        checksInputBuilder.append(DeviceIdGenerator.isClassPresent(decodeString(20, 134, '\u0000').intern()) ? decodeString(1, 34, (char) 17667).intern() : decodeString(1, 35, (char) 27168).intern());
        String s4;
        if (DeviceIdGenerator.isClassPresent(decodeString(15, 154, (char) 64158).intern())) {
            s4 = decodeString(1, 34, (char) 17667).intern();
            i8 = rotationIndex + 59;
            rotationSlot = i8 % 128;
            n2 = i8 % 2;
        } else {
            s4 = decodeString(1, 35, (char) 27168).intern();
        }
        checksInputBuilder.append(s4);
        String masterString2 = masterString.toString();
        String currentChecksumStringR = ab.ι(ab.ɩ(masterString2));
        String xorToken2 = checksReversed.toString();
        StringBuilder xNew = new StringBuilder(currentChecksumStringR);
        xNew.setCharAt(17, Integer.toString(Integer.parseInt(xorToken2, 2), 16).charAt(0));
        currentChecksumStringR = xNew.toString();
        masterString2 = checksInputBuilder.toString();
        xNew = new StringBuilder(currentChecksumStringR);
        xNew.setCharAt(27, Integer.toString(Integer.parseInt(masterString2, 2), 16).charAt(0));
        currentChecksumStringR = xNew.toString();
        return DeviceIdGenerator.appendChecksum(currentChecksumStringR, timestamp);
    }

    private static String getInstalledPackageName(Context context) {
        String pkgName;
        int i2 = rotationIndex + 29;
        rotationSlot = i2 % 128;
        int i3 = i2 % 2;
        final PackageManager pm = context.getPackageManager();
        try {
            pkgName = pm.getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException exception) {
            return null;
        }
        i2 = rotationIndex + 37;
        rotationSlot = i2 % 128;
        i3 = i2 % 2;
        return pkgName;
    }

    private static String appendChecksum(String masterString, Long timestamp) {
        if (masterString != null && timestamp != null) {
            int start = DeviceIdGenerator.rotationIndex + 41;
            DeviceIdGenerator.rotationSlot = start % 128;
            if (start % 2 == 0 ? masterString.length() == 14 : masterString.length() == 32) {
                StringBuilder checksumString = new StringBuilder(masterString);
                String ts = timestamp.toString();
                long total = 0L;
                int index = 0;

                for (int i = 0; i < ts.length(); ++i) {
                    int step = DeviceIdGenerator.rotationIndex + 49;
                    DeviceIdGenerator.rotationSlot = step % 128;
                    int parity = step % 2;
                    index += Character.getNumericValue(ts.charAt(i));
                }

                String indexString = Integer.toHexString(index);
                checksumString.replace(7, 7 + indexString.length(), indexString);

                for (int i = 0; i < checksumString.length(); ++i) {
                    total += (long) Character.getNumericValue(checksumString.charAt(i));
                }

                while (total > 100L) {
                    int step = DeviceIdGenerator.rotationSlot + 13;
                    DeviceIdGenerator.rotationIndex = step % 128;
                    if (step % 2 != 0) {
                        total *= 100L;
                    } else {
                        total %= 100L;
                    }
                }

                checksumString.insert(23, (int) total);
                if (total < 10L) {
                    checksumString.insert(23, DeviceIdGenerator.decodeString(1, 35, '\u6a20').intern());
                    int step = DeviceIdGenerator.rotationSlot + 71;
                    DeviceIdGenerator.rotationIndex = step % 128;
                    int parity = step % 2;
                }

                return checksumString.toString();
            }
        }

        String fallback = DeviceIdGenerator.decodeString(32, 54, '\u295d').intern();
        int step = DeviceIdGenerator.rotationSlot + 109;
        DeviceIdGenerator.rotationIndex = step % 128;
        if (step % 2 != 0) {
            int trap = 61 / 0;
        }
        return fallback;
    }

    private static boolean isClassPresent(String className) {
        int i2 = rotationIndex + 103;
        rotationSlot = i2 % 128;
        boolean bl = i2 % 2 == 0;
        try {
            Class.forName(className);
            i2 = rotationIndex + 111;
            rotationSlot = i2 % 128;
            int i3 = i2 % 2;
            return true;
        } catch (ClassNotFoundException ex) {
            return false;
        }
    }

    private static String findCacheDirMatch(Context context) {
        int n2;
        Matcher matcher;
        int i2 = rotationIndex + 41;
        rotationSlot = i2 % 128;
        n2 = i2 % 2 == 0 ? 45 : 40;
        if (n2 != 45 ? System.getProperties().containsKey(decodeString(14, 172, '\u0000').intern()) : System.getProperties().containsKey(decodeString(4, 27982, '\u0000').intern())) {
            try {
                String cachePath = context.getCacheDir().getPath();
                cachePath = cachePath.replace(decodeString(6, 186, '\u0000').intern(), "");
                matcher = Pattern.compile(decodeString(10, 192, '\u0000').intern()).matcher(cachePath);
                if (!matcher.find()) {
                    n2 = 0;
                } else {
                    n2 = 35;
                }
                if (n2 == 0) {
                    return null;
                }
                int i4 = rotationSlot + 73;
                rotationIndex = i4 % 128;
                int i5 = i4 % 2;
                return matcher.group(1);
            } catch (Exception e) {
                af.Ι().ı(null, decodeString(17, 202, '\u0000').intern(), decodeString(41, 219, '\u0000').intern() + e);
            }
        }
        return null;
    }

    /**
     * Reflectively lists application infos from the package manager and reports whether
     * one of them has the given package name.
     *
     * @param context     The context used to access the package manager.
     * @param packageName The name of the package to look for.
     * @return "true" if a matching entry is found, otherwise "false" (also when reflection fails).
     */
    private static String checkPackageInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();

        try {
            Method listMethod = PackageManager.class.getDeclaredMethod(decodeString(24, 260, '\u0000').intern(), int.class);
            List<ApplicationInfo> installedApplications = (List<ApplicationInfo>) listMethod.invoke(packageManager, 0);
            Iterator<ApplicationInfo> iterator = installedApplications.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    int i = rotationSlot + 45;
                    rotationIndex = i % 128;
                    int i2 = i % 2;
                    return Boolean.FALSE.toString();
                }

                int i = rotationSlot + 17;
                rotationIndex = i % 128;
                int i2 = i % 2;
                if (i2 == 0) {
                    if (iterator.next().packageName.equals(packageName)) {
                        return Boolean.TRUE.toString();
                    }
                } else {
                    boolean matches = iterator.next().packageName.equals(packageName);
                    int trap = 56 / 0;
                    if (matches) {
                        return Boolean.TRUE.toString();
                    }
                }

            }
        } catch (IllegalAccessException e) {
            af.Ι().ı(null, decodeString(24, 284, '\u8ccb').intern(), decodeString(47, 308, (char) 1935).intern() + e);
            return Boolean.FALSE.toString();
        } catch (NoSuchMethodException e) {
            af.Ι().ı(null, decodeString(24, 284, '\u8ccb').intern(), decodeString(47, 308, (char) 1935).intern() + e);
            return Boolean.FALSE.toString();
        } catch (InvocationTargetException e) {
            af.Ι().ı(null, decodeString(24, 284, '\u8ccb').intern(), decodeString(47, 308, (char) 1935).intern() + e);
            return Boolean.FALSE.toString();
        }
    }

    public final static class DeviceParamsMap extends HashMap<String, Object> {

        private final Map<String, Object> params;
        private final Context context;
        private static char[] decodeTable = {};
        private static int stateIndex = 1;
        private static int stateSlot = 0;
        private static long decodeKey = 2987417467579232667L;

        public DeviceParamsMap(Map<String, Object> params, Context context) {
            super();
            this.params = params;
            this.context = context;
            this.put(buildSdkKey(), buildHardwareKey());
        }

        private static String decodeChars(int length, int start, char key) {
            int i2 = stateIndex + 31;
            stateSlot = i2 % 128;
            int i3 = i2 % 2;
            char[] c = new char[length];
            int i = 0;
            int i4;
            while ((i < length ? 54 : 18) == '6') {
                i2 = stateSlot + 53;
                stateIndex = i2 % 128;
                i4 = i2 % 2;
                if (i2 % 2 == 0) {
                    int n = decodeTable[start << i];
                    long l = i;
                    i3 = (int) ((long) n * (l ^ decodeKey) % (long) key);
                    c[i] = (char) i3;
                    i += 102;
                } else {
                    long l = i;
                    c[i] = (char) (decodeTable[start + i] ^ (int) (l * decodeKey ^ (long) key));
                    ++i;
                }
                i2 = stateSlot + 33;
                stateIndex = i2 % 128;
                i4 = i2 % 2;
            }
            String token = new String(c);
            i2 = stateIndex + 11;
            stateSlot = i2 % 128;
            boolean bl2 = i2 % 2 == 0;
            if (bl2) {
                return token;
            }
            int n = 25 / 0;
            return token;
        }

        private static StringBuilder xorHexStrings(@NonNull String... values) {
            List<Integer> lengths = new ArrayList<Integer>();
            int i2 = stateIndex + 47;
            stateSlot = i2 % 128;
            int i3 = i2 % 2;
            for (int i = 0; i < 3; ++i) {
                lengths.add(values[i].length());
            }
            Collections.sort(lengths);
            int minLength = lengths.get(0);
            final StringBuilder sb = new StringBuilder();
            for (int j = 0; j < minLength; ++j) {
                i2 = stateIndex + 15;
                stateSlot = i2 % 128;
                int n = i2 % 2;
                Number res = null;
                for (int k = 0; k < 3; ++k) {
                    int i4 = values[k].charAt(j);
                    if (res != null) {
                        i4 ^= res.intValue();
                        i2 = stateIndex + 97;
                        stateSlot = i2 % 128;
                        int n2 = i2 % 2;
                    }
                    res = i4;
                }
                sb.append(Integer.toHexString(res.intValue()));
            }
            return sb;
        }

        @NonNull
        private String buildSdkKey() {
            String primaryValue;
            String secondaryValue;
            String decodedValue;
            String sdkVersion;
            int i2 = stateSlot + 23;
            stateIndex = i2 % 128;
            int i3 = i2 % 2;
            try {
                sdkVersion = Integer.toString(Build.VERSION.SDK_INT);
                primaryValue = this.params.get(DeviceParamsMap.decodeChars(12, 0, '\u0000').intern()).toString();
                secondaryValue = this.params.get(DeviceParamsMap.decodeChars(5, 12, '\u4191').intern()).toString();
                if (secondaryValue == null) {
                    secondaryValue = DeviceParamsMap.decodeChars(8, 17, '\u0000').intern();
                }

                StringBuilder sb = new StringBuilder(primaryValue);
                sb.reverse();
                decodedValue = xorHexStrings(sdkVersion, secondaryValue, sb.toString()).toString();
                int length = decodedValue.length();
                if (length > 4) {
                    int i4 = stateSlot + 13;
                    stateIndex = i4 % 128;
                    int i5 = i4 % 2;
                    if (i5 != 0) {
                        decodedValue = decodedValue.substring(0, 4);
                    } else {
                        decodedValue = decodedValue.substring(0, 2);
                    }
                } else {
                    while (length < 4) {
                        ++length;
                        decodedValue += '1';
                    }
                }

                String prefix = DeviceParamsMap.decodeChars(3, 25, '\u0000').intern();
                decodedValue = prefix + decodedValue;

                return decodedValue;
            } catch (Exception exception) {
                AFLogger.afRDLog(DeviceParamsMap.decodeChars(42, 28, '\u867a').intern() + exception);
            }
            return DeviceParamsMap.decodeChars(7, 70, '\u0000').intern();
        }


        private String buildHardwareKey() {
            String prefix;
            try {
                final String primaryValue = params.get(DeviceParamsMap.decodeChars(12, 0, '\u0000').intern()).toString();
                final String secondaryValue = params.get(DeviceParamsMap.decodeChars(15, 77, '\ubd8d').intern()).toString();
                final String suffix = DeviceParamsMap.decodeChars(5, 92, '\u55ce').intern().replaceAll(DeviceParamsMap.decodeChars(5, 97, '\u0000').intern(), "");
                final String modelString = primaryValue + secondaryValue + suffix;
                final String modelHash = ab.ɩ(modelString);
                prefix = "" + modelHash.substring(0, 16);
            } catch (Exception exception) {
                AFLogger.afRDLog(DeviceParamsMap.decodeChars(44, 102, '\u0000').intern() + exception);
                prefix = "" + DeviceParamsMap.decodeChars(18, 146, (char) 62150).intern();
            }

            try {
                Intent intent = this.context.registerReceiver(null, new IntentFilter(DeviceParamsMap.decodeChars(37, 164, '\uc60f').intern()));
                int receiverExtra = -2700;
                if (intent != null) {
                    int i2 = stateSlot + 125;
                    stateIndex = i2 % 128;
                    int i3 = i2 % 2;
                    receiverExtra = intent.getIntExtra(DeviceParamsMap.decodeChars(11, 201, '\ub8d3').intern(), -2700);
                }

                final int nativeDirFlag;
                final String nativeLibraryDir = this.context.getApplicationInfo().nativeLibraryDir;
                if (nativeLibraryDir != null && nativeLibraryDir.contains(DeviceParamsMap.decodeChars(3, 212, '\u988a').intern())) {
                    int i4 = stateIndex + 37;
                    stateSlot = i4 % 128;
                    int i5 = i4 % 2;
                    nativeDirFlag = 1;
                } else {
                    nativeDirFlag = 0;
                }

                int sensorCount = ((SensorManager) this.context.getSystemService(DeviceParamsMap.decodeChars(6, 215, '\ub0ae').intern())).getSensorList(-1).size();

                String telemetry = DeviceParamsMap.decodeChars(1, 221, '\ub80d').intern() +
                        receiverExtra + DeviceParamsMap.decodeChars(2, 222, '\u0000').intern() +
                        nativeDirFlag + DeviceParamsMap.decodeChars(2, 224, '\u0000').intern() +
                        sensorCount + DeviceParamsMap.decodeChars(2, 226, '\ud72b').intern() +
                        this.params.size();

                return prefix + TimestampedValue.toHex(TimestampedValue.xorBytes(TimestampedValue.toBytes(telemetry)));
            } catch (Exception exception) {
                AFLogger.afRDLog(DeviceParamsMap.decodeChars(44, 102, '\u0000').intern() + exception);
                return prefix + DeviceParamsMap.decodeChars(16, 228, '\u92d1').intern();
            }
        }

        public static final class TimestampedValue {
            private long timestamp;
            public String value;
            private Object lock;

            TimestampedValue() {
            }

            @NonNull
            public static TimestampedValue parse(String line) {
                if (line != null) {
                    String[] tokens = line.split(",");
                    if (tokens.length >= 2) {
                        return new TimestampedValue(Long.parseLong(tokens[0]), tokens[1]);
                    }
                }
                return new TimestampedValue(0, "");
            }

            @NonNull
            static byte[] toBytes(@NonNull String v) {
                return v.getBytes();
            }

            static byte[] xorBytes(@NonNull byte[] in) {
                for (int i = 0; i < in.length; ++i) {
                    in[i] = (byte) (((i & 1) == 0 ? 0x2A : 0x2B) ^ in[i]);
                }
                return in;
            }

            @NonNull
            static String toHex(@NonNull byte[] bytes) {
                StringBuilder hexString = new StringBuilder();
                for (int i = 0; i < bytes.length; ++i) {
                    String hex = Integer.toHexString(bytes[i]);
                    if (hex.length() == 1) {
                        hex = "0" + hex;
                    }
                    hexString.append(hex);
                }
                return hexString.toString();
            }

            @Override
            public final String toString() {
                return timestamp + "," + value;
            }

            public TimestampedValue(long timestamp, String value) {
                this.lock = new Object();
                this.timestamp = timestamp;
                this.value = value;
            }

            private boolean isExpired(long now) {
                return now - timestamp > 2000L;
            }

            private boolean updateIfStale(long timestamp, String value) {
                synchronized (lock) {
                    if (value == null || value.equals(this.value) || !isExpired(timestamp)) {
                        return false;
                    }

                    this.timestamp = timestamp;
                    this.value = value;
                }
                return true;
            }

            public final boolean updateFrom(TimestampedValue v) {
                return updateIfStale(v.timestamp, v.value);
            }
        }
    }
}
