#!/usr/bin/env bash
# Runs a private RabbitMQ broker (Debian's rabbitmq-server) in the foreground for the tests: on 127.0.0.1:5672,
# with the user and password the app logs in with (rabbitmq ConstantParam.ConnectionParam) on the default vhost.
# Usage: rabbitmq.sh DIR  (config, state and logs go under DIR). Stop it by killing this script's process group.
set -eu
dir="$1"
mkdir -p "$dir"
cat > "$dir/rabbitmq.conf" <<CONF
listeners.tcp.default = 127.0.0.1:5672
default_user = eth_hx_msg
default_pass = YOUR_PASSWORD
default_vhost = /
CONF
echo '[].' > "$dir/enabled_plugins"
export HOME="$dir" RABBITMQ_CONFIG_FILE="$dir/rabbitmq.conf" RABBITMQ_ENABLED_PLUGINS_FILE="$dir/enabled_plugins" \
    RABBITMQ_MNESIA_BASE="$dir/mnesia" RABBITMQ_LOG_BASE="$dir/log" RABBITMQ_NODENAME=rabbit@localhost \
    RABBITMQ_CONF_ENV_FILE=/dev/null ERL_EPMD_ADDRESS=127.0.0.1
# Our own epmd in the foreground, so that it ends with the broker (none is left running as a daemon).
epmd -address 127.0.0.1 &
/usr/lib/rabbitmq/bin/rabbitmq-server &
wait
