#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes where javac and surefire find them,
# makes R.java and the resources apk with aapt, and the TLS files of the backend stand-in.
set -euo pipefail
cd "$(dirname "$0")/.."
password="$1"
target=target

# Each AAR's classes.jar and libs/*.jar go into a classes folder, without META-INF.
unpack() {
    local aar_dir=$1 classes=$2
    mkdir -p "$classes"
    for aar in "$aar_dir"/*.aar; do
        [ -e "$aar" ] || continue
        local dir=$target/aar-unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] || continue
            local entries
            entries=$(unzip -Z1 "$jar")
            if grep -qv '^META-INF' <<<"$entries"; then
                unzip -q -o "$jar" -x 'META-INF/*' -d "$classes"
            fi
        done
    done
}
unpack $target/aar $target/classes
unpack $target/aar-test $target/test-classes

# R for the app and for every library package, and the apk Robolectric loads.
res_args=(-S src/main/res)
packages=()
for dir in $target/aar-unpacked/*/; do
    [ -d "$dir/res" ] && [ -f "$dir/AndroidManifest.xml" ] || continue
    case "$dir" in *androidx.test*) continue ;; esac
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p $target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $target/generated-sources/r \
    --extra-packages "$extra" -F $target/resources.ap_

mkdir -p $target/test-classes/com/android/tools
cat > $target/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.valvatra
EOT

# The six API host names the app fixes, resolved to this machine, and a certificate naming them.
tls=$target/tls
hosts="api.example www.api-host.example www.app-server.example www.tasks.example www.rewards.example www.sample-app.example"
if [ ! -f $tls/truststore.p12 ]; then
    mkdir -p $tls
    san="dns:localhost,ip:127.0.0.1"
    for h in $hosts; do san="$san,dns:$h"; done
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=localhost" \
        -ext "SAN=$san" -storetype PKCS12 -keystore $tls/keystore.p12 -storepass "$password" -keypass "$password"
    keytool -exportcert -alias backend -keystore $tls/keystore.p12 -storepass "$password" -file $tls/backend.cer
    keytool -importcert -noprompt -alias backend -file $tls/backend.cer -storetype PKCS12 \
        -keystore $tls/truststore.p12 -storepass "$password"
fi
printf '127.0.0.1 localhost %s\n::1 localhost\n' "$hosts" > $tls/hosts
