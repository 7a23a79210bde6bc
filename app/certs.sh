#!/usr/bin/env bash
# Makes, if missing or older than the hosts file, the certificate the local servers show for the host
# names in app/hosts: target/stand-in.p12 (key and certificate, alias standin) and target/truststore.p12
# (trusting it, readable without a password). Both passwords are "changeit".
set -e
cd "$(dirname "$0")"
ks=target/stand-in.p12
ts=target/truststore.p12
if [ -f $ks ] && [ -f $ts ] && [ $ks -nt hosts ]; then exit 0; fi
mkdir -p target
rm -f $ks $ts target/stand-in.crt
san=$(grep -v '^#' hosts | awk '{for (i = 2; i <= NF; i++) print "dns:" $i}' | sort -u | paste -sd, -)
keytool -genkeypair -keystore $ks -storetype PKCS12 -storepass changeit -alias standin -keyalg RSA \
    -keysize 2048 -validity 3650 -dname "CN=stand-in" -ext "SAN=$san,ip:127.0.0.1" 2>/dev/null
keytool -exportcert -keystore $ks -storepass changeit -alias standin -rfc -file target/stand-in.crt >/dev/null
keytool -importcert -noprompt -keystore $ts -storetype PKCS12 -storepass changeit -alias standin \
    -file target/stand-in.crt -J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE \
    -J-Dkeystore.pkcs12.macAlgorithm=NONE >/dev/null
