#!/bin/sh
# Packs the manifest and src/main/res with Debian's aapt into target/app.apk, giving each resource the id
# that R.java names (R.java is read, never written), and takes androidx.test:monitor's classes out of its AAR,
# which Maven leaves off the test class path. $1: the local Maven repository.
set -e
rm -rf target/res
cp -r src/main/res target/res
{
  echo '<resources>'
  awk '/static final class/ { type = $5 }
    /static int/ { name = $4 }
    /[0-9];$/ {
      if (type == "style") gsub(/_/, ".", name)
      sub(/;/, "", $NF)
      printf "  <public type=\"%s\" name=\"%s\" id=\"0x%x\"/>\n", type, name, $NF
    }' src/main/java/com/daltatec/app/R.java
  echo '</resources>'
} > target/res/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S target/res -F target/app.apk \
  -I "$1/org/robolectric/android-all/14-robolectric-10818077/android-all-14-robolectric-10818077.jar"
cd target && jar xf "$1/androidx/test/monitor/1.8.0/monitor-1.8.0.aar" classes.jar
