<html><body><p>Stand-in privacy policy page of the app's server (see stubs/com/dalladex/easyblur/host/FeedServer.java).</p></body></html>
