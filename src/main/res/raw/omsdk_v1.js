// Stand-in for the IAB Open Measurement service script (omsdk-v1.js) that app.omid.OmidScriptLoader reads: it measures nothing.
