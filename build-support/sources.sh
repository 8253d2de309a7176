#!/usr/bin/env bash
# Copies the sources that join the build (src/main/java and stubs/, less the files that
# build-support/excluded.txt names) to target/app-src, where kotlinc and javac read them.
# excluded.txt: one path a line, relative to src/main/java, then "# why".
set -euo pipefail
OUT=target/app-src
rm -rf "$OUT"; mkdir -p "$OUT"
cp -r src/main/java/. "$OUT/"
[ -d stubs ] && cp -r stubs/. "$OUT/"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' build-support/excluded.txt | while read -r f; do
  [ -n "$f" ] && rm -rf "${OUT:?}/$f"
done
echo "sources.sh: $(find "$OUT" -name '*.kt' -o -name '*.java' | wc -l) source files in the build"
