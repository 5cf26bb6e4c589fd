#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the Android libraries (AARs)
# on the class path, makes the R classes and the resource package with Debian's aapt, and
# writes Robolectric's test_config.properties. Usage: prepare.sh FRAMEWORK_RES_APK
set -euo pipefail
cd "$(dirname "$0")/.."
framework_res=$1
t=target
mkdir -p $t/classes $t/aar-classes $t/aar $t/generated-sources/r $t/test-classes/com/android/tools
res_dirs=() packages=()
for aar in $t/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $t/aar-classes -x 'META-INF/*' 2> /dev/null || true
        # aapt v1 only knows <item type="id">
        if [ -d "$dir/res/values" ]; then
            sed -i -E 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g' "$dir"/res/values/*.xml
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
cp -r $t/aar-classes/. $t/classes/
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=com.galrolix.framework
for p in "${packages[@]}"; do extra="$extra:$p"; done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" "${assets[@]}" \
    -I "$framework_res" -J $t/generated-sources/r --extra-packages "$extra" \
    -F $t/resources.ap_
# The servers the app names, pointed at this machine (JVM hosts file), and a certificate for them
hosts="acme.example content.acme.example www.acme.example maps.googleapis.com api.uber.com www.linkedin.com api.linkedin.com api.twitter.com"
printf '127.0.0.1 localhost %s\n' "$hosts" > $t/hosts
if [ ! -f $t/stub.jks ] || [ build/prepare.sh -nt $t/stub.jks ]; then
    rm -f $t/stub.jks
    keytool -genkeypair -keystore $t/stub.jks -storepass changeit -keypass changeit \
        -alias stub -keyalg RSA -validity 3650 -dname CN=acme.example \
        -ext SAN=$(printf 'dns:%s,' $hosts | sed 's/,$//') -noprompt > /dev/null 2>&1
fi
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.galrolix.polescs
PROPS
