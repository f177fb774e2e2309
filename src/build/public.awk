# Writes values/public.xml from R.java: one <public> per field, with R.java's own id.
BEGIN { print "<resources>" }
/static final class/ { type = $5 }
/static final int/ { sub(";", "", $7); printf "    <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />\n", type, $5, $7 }
END { print "</resources>" }
