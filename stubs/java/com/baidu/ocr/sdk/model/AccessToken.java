// Stand-in for the Baidu OCR SDK (not served here): the grant that OCR.initAccessToken answers with. The stand-in needs
// no token, so it carries nothing.
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
