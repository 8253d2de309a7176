#!/usr/bin/env bash
# Copies the sources that join the build (src/main/java and stubs/, less the files that
# build-support/excluded.txt names) to target/app-src, where kotlinc and javac read them.
# stubs/server (the help-desk server stand-in) is compiled with the tests instead.
# excluded.txt: one path a line, relative to src/main/java, then "# why".
set -euo pipefail
OUT=target/app-src
rm -rf "$OUT"; mkdir -p "$OUT"
cp -r src/main/java/. "$OUT/"
[ -d stubs ] && find stubs -mindepth 1 -maxdepth 1 ! -name server -exec cp -r {} "$OUT/" \;
sed -e 's/#.*//' -e 's/[[:space:]]*$//' build-support/excluded.txt | while read -r f; do
  if [ -n "$f" ]; then rm -rf "${OUT:?}/$f"; fi
done
echo "sources.sh: $(find "$OUT" -name '*.kt' -o -name '*.java' | wc -l) source files in the build"
