-- Stream errors with the condition alone, as Openfire sends them: Smack 3.2.1 takes the last child of
-- <stream:error> as its code, so prosody's <text/> would hide e.g. <conflict/> (logged in elsewhere).
module:hook("pre-session-close", function (event)
	if type(event.reason) == "table" and event.reason.condition then
		event.reason = event.reason.condition;
	end
end);
