#!/usr/bin/env bash
# Fetches the AARs (mvn initialize) and unpacks each one's classes.jar, res/ and manifest beside it,
# where the pom's system-scoped dependencies and build/aapt.sh find them. Run once before `mvn test`.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q initialize
for aar in target/aar/*/*/aar; do
  dir=$(dirname "$aar")
  [ -f "$dir/classes.jar" ] || unzip -qo "$aar" classes.jar 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || [ -f "$dir/classes.jar" ]
done
