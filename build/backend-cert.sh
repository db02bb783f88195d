#!/bin/bash
# Makes the self-signed certificate of the backend stand-in (stubs/server) and a trust store
# that holds it, for the tests' HTTPS calls to the app's host names (mapped to 127.0.0.1).
set -e
d="$1/target/backend"
[ -f "$d/trust.p12" ] && exit 0
mkdir -p "$d"
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=apps.liveblob.example \
  -ext SAN=dns:apps.liveblob.example,dns:adconfig.example,dns:localhost,ip:127.0.0.1 \
  -keystore "$d/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias backend -keystore "$d/server.p12" -storepass changeit -file "$d/backend.cer"
keytool -importcert -noprompt -alias backend -file "$d/backend.cer" -keystore "$d/trust.p12" -storetype PKCS12 -storepass changeit
