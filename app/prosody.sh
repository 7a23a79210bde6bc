#!/usr/bin/env bash
# The chat server for the tests: Debian's prosody, domain sx (SmackApiImpl), on 127.0.0.1:5222 with c2s TLS
# (the certificate certs.sh makes in target/), multi-user chat at conference.sx, the test accounts ann, bob and
# carl (password "secret"), and its config, data, log and pid in the given folder.
#   prosody.sh start DIR    writes DIR/prosody.cfg.lua, makes the accounts, starts prosody, waits for its port
#   prosody.sh stop DIR     stops it
set -e
cmd=$1
dir=$(mkdir -p "$2" && cd "$2" && pwd)
here=$(cd "$(dirname "$0")" && pwd)
cfg=$dir/prosody.cfg.lua

if [ "$cmd" = stop ]; then
    [ -f "$dir/prosody.pid" ] && kill "$(cat "$dir/prosody.pid")" 2>/dev/null || true
    rm -f "$dir/prosody.pid"
    exit 0
fi

bash "$here/certs.sh"
rm -rf "$dir/data"
mkdir -p "$dir/data"
cp "$here/target/stand-in.crt" "$dir/sx.crt"
openssl pkcs12 -in "$here/target/stand-in.p12" -passin pass:changeit -nocerts -nodes -out "$dir/sx.key" 2>/dev/null
chmod 600 "$dir/sx.key"
# The chat kit counts a one-to-one message as sent when the server answers it from the bare domain with the
# message's own id (SmackApiImpl.sendStanzaWithResponse; SmackStanzaListener skips that answer).
cat > "$dir/mod_sx_ack.lua" <<'EOF'
local st = require "util.stanza";
module:hook("pre-message/bare", function (event)
    local stanza = event.stanza;
    if stanza.attr.type == "chat" and stanza.attr.id then
        event.origin.send(st.message({ from = module.host, to = event.origin.full_jid, id = stanza.attr.id }));
    end
end, 1);
EOF
# The room configuration fields the kit answers when it makes a group's room (SmackIMClient.createGroupRoom,
# XEP-0045 muc#roomconfig_roomowners, _allowinvites, _maxusers) and prosody's form lacks.
cat > "$dir/mod_sx_muc_config.lua" <<'EOF'
local st = require "util.stanza";
module:hook("muc-config-form", function (event)
    local room, owners = event.room, {};
    for jid in room:each_affiliation("owner") do
        table.insert(owners, jid);
    end
    table.insert(event.form, { name = "muc#roomconfig_roomowners", type = "jid-multi", value = owners });
    table.insert(event.form, { name = "muc#roomconfig_allowinvites", type = "boolean",
        value = not not room._data.allow_member_invites });
    table.insert(event.form, { name = "muc#roomconfig_maxusers", type = "list-single",
        value = tostring(room._data.max_occupants or "") });
end);
module:hook("muc-config-submitted/muc#roomconfig_roomowners", function (event)
    for _, jid in ipairs(event.value) do
        event.room:set_affiliation(true, jid, "owner");
    end
end);
module:hook("muc-config-submitted/muc#roomconfig_allowinvites", function (event)
    event.room._data.allow_member_invites = event.value or nil;
    event.status_codes["104"] = true;
end);
module:hook("muc-config-submitted/muc#roomconfig_maxusers", function (event)
    event.room._data.max_occupants = tonumber(event.value);
end);
module:hook("muc-occupant-pre-join", function (event)
    local room, count = event.room, 0;
    for _ in room:each_occupant() do
        count = count + 1;
    end
    if room._data.max_occupants and count >= room._data.max_occupants then
        event.origin.send(st.error_reply(event.stanza, "cancel", "service-unavailable"));
        return true;
    end
end);
EOF
# A member leaves a group by sending its room a groupchat message carrying <quit xmlns='sx:muc#user'/>
# (SmackApiImpl.exitGroupRoomStanza): the room tells its occupants and the leaver who left (jid, nick), the
# leaver's kit drops its pending exit on that notice (SmackStanzaListener), and the member is taken out.
cat > "$dir/mod_sx_muc_quit.lua" <<'EOF'
local st = require "util.stanza";
local jid = require "util.jid";
module:hook("muc-occupant-groupchat", function (event)
    if not event.stanza:get_child("quit", "sx:muc#user") then
        return;
    end
    local room, occupant, bare = event.room, event.occupant, jid.bare(event.from);
    local notice = st.message({ from = room.jid, type = "groupchat", id = event.stanza.attr.id })
        :tag("quit", { xmlns = "sx:muc#user", jid = bare, nick = occupant and jid.resource(occupant.nick) });
    room:broadcast_message(notice);
    if occupant then
        room:set_role(true, occupant.nick, "none");
    else
        notice.attr.to = event.from;
        event.origin.send(notice);
    end
    room:set_affiliation(true, bare, "none");
    return true;
end, 100);
EOF
# The kit grants a group's members in one admin request, an item each (SmackIMClient, grantMembership of a
# list), and prosody's MUC applies only the first item: a request of several items is applied an item at a
# time, and answered by the first refusal or else a result.
cat > "$dir/mod_sx_muc_admin.lua" <<'EOF'
local st = require "util.stanza";
local name = "iq-set/bare/http://jabber.org/protocol/muc#admin:query";
module:hook(name, function (event)
    local stanza, origin = event.stanza, event.origin;
    local query = stanza.tags[1];
    if #query.tags < 2 then
        return;
    end
    local answer = st.reply(stanza);
    local session = setmetatable({ send = function (reply) answer = reply; end }, { __index = origin });
    for _, item in ipairs(query.tags) do
        module:fire_event(name, { origin = session, stanza = st.clone(stanza, true)
            :add_child(st.clone(query, true):add_child(st.clone(item))) });
        if answer.attr.type == "error" then
            break;
        end
    end
    origin.send(answer);
    return true;
end, 1);
EOF
# Offline message paging (the kit's org.jivesoftware.smackx.snyc packets, namespace sx:snyc): messages to an
# offline user stay in mod_offline's store until the kit pages them after login; a message's version is its
# stored time in milliseconds (unique, rising; kept as the item's "with"), sent as its delay stamp
# (StanzaUtils.getVersion). <amount/> answers how many wait; <offline version limit/> answers up to limit after
# version, and since the kit asks for the next page only after saving the last, the ones up to version are
# dropped; <fin version/> drops that one.
cat > "$dir/mod_sx_snyc.lua" <<'EOF'
local st = require "util.stanza";
local jid = require "util.jid";
local now = require "util.time".now;
local store = module:open_store("offline", "archive");
local last = 0;
local function drop(user, keep)
    for key, _, _, v in store:find(user) do
        if not keep(tonumber(v)) then
            store:delete(user, { key = key });
        end
    end
end
module:hook("message/offline/handle", function (event)
    local to = event.stanza.attr.to;
    last = math.max(math.floor(now() * 1000), last + 1);
    return store:append(to and jid.node(to) or event.origin.username, nil, event.stanza, last // 1000,
        tostring(last));
end, 0);
module:hook("message/offline/broadcast", function ()
    return true;
end, 0);
module:hook("iq-get/self/sx:snyc:amount", function (event)
    local count = 0;
    for _ in store:find(event.origin.username) do
        count = count + 1;
    end
    event.origin.send(st.reply(event.stanza):tag("amount", { xmlns = "sx:snyc" }):text(tostring(count)));
    return true;
end);
module:hook("iq-get/self/sx:snyc:offline", function (event)
    local user, query = event.origin.username, event.stanza.tags[1];
    local after, limit = tonumber(query.attr.version) or 0, tonumber(query.attr.limit) or 10;
    drop(user, function (v) return v > after; end);
    local page = st.reply(event.stanza):tag("offline", { xmlns = "sx:snyc" });
    for _, message, _, v in store:find(user) do
        if limit == 0 then
            break;
        end
        limit = limit - 1;
        v = tonumber(v);
        page:add_child(message:tag("delay", { xmlns = "urn:xmpp:delay", from = module.host,
            stamp = os.date("!%Y-%m-%dT%H:%M:%S", v // 1000) .. string.format(".%03dZ", v % 1000) }):up());
    end
    event.origin.send(page);
    return true;
end);
module:hook("iq-set/self/sx:snyc:fin", function (event)
    local acked = tonumber(event.stanza.tags[1].attr.version);
    drop(event.origin.username, function (v) return v ~= acked; end);
    event.origin.send(st.reply(event.stanza));
    return true;
end);
EOF
cat > "$cfg" <<EOF
run_as_root = true
plugin_paths = { "$dir" }
certificates = "$dir"
data_path = "$dir/data"
log = { info = "$dir/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster", "saslauth", "tls", "disco", "ping", "private", "vcard", "offline", "blocklist", "sx_ack", "sx_snyc" }
modules_disabled = { "s2s", "posix" }
c2s_require_encryption = true
authentication = "internal_hashed"
storage = "internal"
ssl = { certificate = "$dir/sx.crt", key = "$dir/sx.key" }
VirtualHost "sx"
Component "conference.sx" "muc"
    restrict_room_creation = false
    modules_enabled = { "sx_muc_config", "sx_muc_quit", "sx_muc_admin" }
EOF
for user in ann bob carl; do
    prosodyctl --config "$cfg" register $user sx secret
done
prosody --config "$cfg" >/dev/null 2>&1 &
echo $! > "$dir/prosody.pid"
for i in $(seq 100); do
    (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null && exit 0
    sleep 0.1
done
echo "prosody did not start, see $dir/prosody.log" >&2
exit 1
