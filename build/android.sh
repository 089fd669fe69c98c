#!/bin/bash
# Build step (run by Maven at generate-sources): puts the classes of the AAR dependencies on the class path,
# makes R (app and library packages) and the resource package with Debian's aapt, tells Robolectric where they
# are, and builds the placeholder native library that System.loadLibrary("SmartPlayer") loads.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar/x" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/classes" "$T/generated-sources/r" "$T/native"
res=() pkgs=()
for f in "$T"/aar/*.aar; do
    d=$T/aar/x/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
    done
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
done
rm -rf "$T/classes/META-INF"
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -m -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.calrino.wangshengye
PROPS
gcc -shared -fPIC -o "$T/native/libSmartPlayer.so" stubs/smartplayer/native/SmartPlayer.c
# key store of the game's server stand-in (https) and the trust store the app's JVM uses for it
if [ ! -f "$T/trust.p12" ]; then
    keytool -genkeypair -keystore "$T/server.p12" -storetype PKCS12 -storepass changeit -alias server -keyalg RSA \
        -dname CN=app.example -validity 3650 \
        -ext SAN=dns:app.example,dns:api.example,dns:host-a.example,dns:host-b.example,dns:app.dollgame.example,dns:media.example
    keytool -exportcert -keystore "$T/server.p12" -storepass changeit -alias server -file "$T/server.cer"
    keytool -importcert -noprompt -keystore "$T/trust.p12" -storetype PKCS12 -storepass changeit -alias server -file "$T/server.cer"
fi
