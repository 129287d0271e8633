(function () {
  var callbacks = {}, nextId = 0, secret = +prompt('', 'gap_init:3');
  function value(s) {
    var t = s.charAt(0), v = s.slice(1);
    return t == 's' ? v : t == 't' ? true : t == 'f' ? false : t == 'N' ? null : t == 'n' ? +v : JSON.parse(s);
  }
  function unpack(msgs) {
    while (msgs) {
      if (msgs == '*') { msgs = _cordovaNative.retrieveJsMessages(secret, false); continue; }
      var sp = msgs.indexOf(' '), len = +msgs.slice(0, sp), m = msgs.substr(sp + 1, len);
      msgs = msgs.slice(sp + 1 + len);
      if (m.charAt(0) == 'J') { eval(m.slice(1)); continue; }
      var s1 = m.indexOf(' ', 2), s2 = m.indexOf(' ', s1 + 1);
      cordova.callbackFromNative(m.slice(s1 + 1, s2), m.charAt(0) == 'S', +m.slice(2, s1),
          [value(m.slice(s2 + 1))], m.charAt(1) == '1');
    }
  }
  window.cordova = {
    exec: function (ok, fail, service, action, args) {
      var id = service + nextId++;
      callbacks[id] = {ok: ok, fail: fail};
      unpack(_cordovaNative.exec(secret, service, action, id, JSON.stringify(args || [])));
    },
    callbackFromNative: function (id, ok, status, args, keep) {
      var cb = callbacks[id];
      if (!cb) return;
      if (ok ? cb.ok : cb.fail) (ok ? cb.ok : cb.fail).apply(null, args);
      if (!keep) delete callbacks[id];
    }
  };
  document.addEventListener('DOMContentLoaded', function () {
    document.dispatchEvent(new Event('deviceready'));
  });
})();
