#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-resources).
# Usage: build-jni.sh SRC_DIR OUT_DIR JAVA_HOME  -> OUT_DIR/lib<name>.so for each SRC_DIR/<name>.c
set -euo pipefail
src=$1 out=$2 jh=$3
mkdir -p "$out"
for c in "$src"/*.c; do
  [ -f "$c" ] || continue
  so=$out/lib$(basename "$c" .c).so
  if [ ! -f "$so" ] || [ "$c" -nt "$so" ]; then
    gcc -shared -fPIC -O2 -Wall -I"$jh/include" -I"$jh/include/linux" -o "$so" "$c"
    echo "[jni] built $so"
  fi
done
