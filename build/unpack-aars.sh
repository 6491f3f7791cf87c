#!/usr/bin/env bash
# Unpacks each AAR that maven-dependency-plugin copied to $1/aars: its classes into $1/classes,
# its res/, R.txt and manifest into $1/unpacked/<name>, and rewrites the two aapt2 forms that
# Debian's aapt (v1) rejects.
set -euo pipefail
target=$1
mkdir -p "$target/classes" "$target/unpacked"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/unpacked/$name"
  [ "$dir" -nt "$aar" ] && continue
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<declare-styleable/,/<\/declare-styleable>/ s#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e '/<declare-styleable/,/<\/declare-styleable>/ s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g'
  fi
done
