#!/usr/bin/env bash
# Called by Maven twice:
#   build.sh res               unpack the AARs, put their classes where javac and the tests see them,
#                              make R (app + every AAR package) and the resource APK with Debian's aapt
#   build.sh kotlin CLASSPATH  compile src/main (and the Kotlin stand-ins in stubs/) with Kotlin 1.7.22
#                              and the synthetic-view plugin
set -e
cd "$(dirname "$0")"
t=target
pkg=com.galnozo.sportworld
if [ "$1" = kotlin ]; then
  # kotlinc drops its own -d folder from the class path, so the AAR classes come from aar-classes
  exec java -cp "$t/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -nowarn \
    -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn -jvm-target 1.8 \
    -Xplugin=$t/kotlinc/kotlin-android-extensions.jar \
    -P plugin:org.jetbrains.kotlin.android:package=$pkg \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
    -cp "$t/aar-classes:$2" -d $t/classes src/main/java stubs/* $t/generated-sources/r
fi
mkdir -p $t/generated-sources/r $t/aar-classes $t/classes
res=(-S src/main/res); pk=()
for a in $t/aar/refresh-*.aar; do
  java -cp "$t/jetifier/*:$t/kotlinc/kotlin-stdlib.jar" Jetify.java "$a" "$a.x" 2>/dev/null && mv "$a.x" "$a"
done
for a in $t/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/aar-classes
  if [ -d "$d/res" ]; then
    # Debian's aapt (v1) knows <item type="id">, not the short <id> that newer AARs use
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
    res+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pk+=("$p")
done
cp -r $t/aar-classes/. $t/classes/
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pk[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
# Robolectric's binary resources: the same file that the Android Gradle plugin writes
mkdir -p $t/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" $pkg > $t/test-classes/com/android/tools/test_config.properties
