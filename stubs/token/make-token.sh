#!/bin/sh
# Stands in for the signature card in its reader: makes a SoftHSM2 token (a PKCS#11 token in software, Debian
# package softhsm2) with test keys, and the configuration directory that ProviderManager reads.
# All of it is test data: no key, licence or password of the product is made here.
#
# Usage (as any user; needs softhsm2, opensc for pkcs11-tool, openssl):
#   sh stubs/token/make-token.sh [DIR [TSA_PORT]]      DIR defaults to target/token, TSA_PORT to 8318
#   then run the program with SOFTHSM2_CONF=DIR/softhsm2.conf and the configuration directory DIR
#   (system property security.conf or environment variable SECURITY_CONF).
#
# DIR then holds:
#   security.properties  library=<path of libsofthsm2.so>   slot=<PKCS#11 slot id>   token=<token label>
#                        tsa.url=http://127.0.0.1:<TSA_PORT>/   ca=ca.pem   crl=ca.crl
#   ca.pem, ca.key       the test CA's certificate and key (PEM)
#   ca.crl               the test CA's CRL (PEM, nothing revoked)
#   softhsm2.conf        SoftHSM2's configuration, with its token store in DIR/tokens (nothing global is touched)
# The token "Security test" (user PIN 1234) holds two RSA keys with certificates from the test CA, each key and
# its certificate under one label and CKA_ID: "qualified" (id 01, with QcStatements) and "signer" (id 02).
set -e
DIR=$(realpath -m "${1:-target/token}")
PORT=${2:-8318}
PIN=1234
TOKEN="Security test"
for LIB in /usr/lib/softhsm/libsofthsm2.so /usr/lib/*/softhsm/libsofthsm2.so ""; do [ -f "$LIB" ] && break; done
[ -n "$LIB" ] || { echo "libsofthsm2.so not found: install softhsm2" >&2; exit 1; }
rm -rf "$DIR"
mkdir -p "$DIR/tokens" "$DIR/work"
cd "$DIR/work"
printf 'directories.tokendir = %s/tokens\nobjectstore.backend = file\nlog.level = ERROR\n' "$DIR" > ../softhsm2.conf
export SOFTHSM2_CONF="$DIR/softhsm2.conf"
SLOT=$(softhsm2-util --init-token --free --label "$TOKEN" --pin $PIN --so-pin 5678 | sed -n 's/.* to slot \([0-9]*\).*/\1/p')

openssl req -x509 -newkey rsa:2048 -nodes -keyout ../ca.key -out ../ca.pem -days 3650 -subj "/CN=Security Test CA" \
  -addext basicConstraints=critical,CA:TRUE -addext keyUsage=critical,keyCertSign,cRLSign 2>/dev/null
printf '[ca]\ndefault_ca=c\n[c]\ndatabase=index.txt\ncrlnumber=crlnumber\ndefault_md=sha256\ndefault_crl_days=3650\n' > ca.cnf
touch index.txt
echo 01 > crlnumber
openssl ca -config ca.cnf -gencrl -keyfile ../ca.key -cert ../ca.pem -out ../ca.crl 2>/dev/null

# qcStatements = SEQUENCE { SEQUENCE { id-etsi-qcs-QcCompliance (0.4.0.1862.1.1) } }
echo 'keyUsage=critical,nonRepudiation,digitalSignature
1.3.6.1.5.5.7.1.3=DER:30:0A:30:08:06:06:04:00:8E:46:01:01' > qualified.ext
echo 'keyUsage=critical,digitalSignature,keyEncipherment' > signer.ext
ID=1
for NAME in qualified signer; do
  openssl req -new -newkey rsa:2048 -nodes -keyout $NAME.key -subj "/CN=Test $NAME key/O=Security test" 2>/dev/null |
    openssl x509 -req -CA ../ca.pem -CAkey ../ca.key -set_serial $((ID + 1)) -days 3650 -extfile $NAME.ext \
      -outform DER -out $NAME.der 2>/dev/null
  softhsm2-util --import $NAME.key --token "$TOKEN" --label $NAME --id 0$ID --pin $PIN >/dev/null
  pkcs11-tool --module "$LIB" --token-label "$TOKEN" --login --pin $PIN \
    --write-object $NAME.der --type cert --id 0$ID --label $NAME >/dev/null
  ID=$((ID + 1))
done
cd ..
rm -rf work
printf 'library=%s\nslot=%s\ntoken=%s\ntsa.url=http://127.0.0.1:%s/\nca=ca.pem\ncrl=ca.crl\n' \
  "$LIB" "$SLOT" "$TOKEN" "$PORT" > security.properties
echo "Token made in $DIR; use SOFTHSM2_CONF=$DIR/softhsm2.conf"
