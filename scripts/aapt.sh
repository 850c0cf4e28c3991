#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the aars, puts their classes where javac
# and the tests find them, and compiles the app's and the libraries' resources with Debian's aapt
# into R classes (target/generated-sources/r) and target/resources.ap_ (read by Robolectric).
set -euo pipefail
cd "$(dirname "$0")/.."
res=()
packages=()
declare -A seen

# unpack <folder of aars> <classes folder>
unpack() {
    local aar name dir jar
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        [ -z "${seen[$name]:-}" ] || continue
        seen[$name]=1
        dir=target/aar/$name
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir" "$2"
            (cd "$dir" && jar xf "../../../$aar")
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -e "$jar" ] && (cd "$2" && jar xf "$OLDPWD/$jar")
            done
            rm -rf "$2/META-INF"
        fi
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res+=(-S "$dir/res")
            packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
        fi
    done
}

unpack target/aars target/classes
unpack target/test-aars target/test-classes

mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r --extra-packages "$extra" \
    -F target/resources.ap_
