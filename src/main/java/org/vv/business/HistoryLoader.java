package org.vv.business;

import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.vv.vo.Content;
import org.vv.vo.History;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class HistoryLoader {



  /**
   * Looks up the resource "org.vv.data/h/" + type + "@" + date and returns the first ele element
   * whose id equals id, or null when none does or the resource can't be read.
   */
  public Content loadContent(String type, String date,String id){
    Document doc = null;
    ZipInputStream zis = null;
    try{
      Cipher c = FileEncryptUtils.getDecodeAESCipher();
      // the resource is an AES-encrypted zip whose first entry is the XML document
      zis = new ZipInputStream(new CipherInputStream(this.getClass().getClassLoader().getResourceAsStream("org.vv.data/h/"+type+"@"+date),c));
      // Positions the stream at the first zip entry, so the parser reads only that entry's bytes
      // and not the raw archive.
      zis.getNextEntry();
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      doc =dbf.newDocumentBuilder().parse(zis);
    } catch (SAXException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    }catch (Exception e) {
      e.printStackTrace();
    }finally {
      if(zis!=null){
        try {
          zis.close();
        } catch (Exception e) { // a missing resource leaves no stream to close
          e.printStackTrace();
        }
      }
    }
    if(doc==null){
      return null;
    }

    NodeList content = doc.getDocumentElement().getElementsByTagName("ele");
    for(int i=0;i<content.getLength();i++){
      Element e = (Element)content.item(i);
      String bid = e.getAttribute("id");
      // A missing id attribute reads as an empty string, so bid is never null.
      if(bid.equals(id)){
        return new Content(bid,e.getTextContent());
      }
    }
    return null;
  }

  /**
   * Returns every ele element of the same resource, in document order; empty when it can't be read.
   */
  public ArrayList<Content> loadContent(String type, String date){
    ArrayList<Content> result = new ArrayList<Content>();
    Document doc = null;
    ZipInputStream zis = null;
    try{
      Cipher c = FileEncryptUtils.getDecodeAESCipher();
      // the resource is an AES-encrypted zip whose first entry is the XML document
      zis = new ZipInputStream(new CipherInputStream(this.getClass().getClassLoader().getResourceAsStream("org.vv.data/h/"+type+"@"+date),c));
      zis.getNextEntry();
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      doc =dbf.newDocumentBuilder().parse(zis);
    } catch (SAXException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    }catch (Exception e) {
      e.printStackTrace();
    }finally {
      if(zis!=null){
        try {
          zis.close();
        } catch (Exception e) { // a missing resource leaves no stream to close
          e.printStackTrace();
        }
      }
    }
    if(doc==null){
      return result;
    }

    NodeList content = doc.getDocumentElement().getElementsByTagName("ele");
    for(int i=0;i<content.getLength();i++){
      Element e = (Element)content.item(i);
      result.add(new Content(e.getAttribute("id"),e.getTextContent()));
    }
    return result;
  }


  /**
   * Reads the single shared index resource and returns History entries matching type and date;
   * empty list when none match.
   */
  public ArrayList<History> get(String type, String date) {

    ArrayList<History> result = new ArrayList<History>();

    String ltype = type+"@"+date;
    Document doc = null;
    ZipInputStream zis = null;
    try{
      Cipher c = FileEncryptUtils.getDecodeAESCipher();
      // the resource is an AES-encrypted zip whose first entry is the XML document
      zis = new ZipInputStream(new CipherInputStream(this.getClass().getClassLoader().getResourceAsStream("org.vv.data/history"),c));
      zis.getNextEntry();
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      doc =dbf.newDocumentBuilder().parse(zis);
    } catch (SAXException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    }catch (Exception e) {
      e.printStackTrace();
    }finally {
      if(zis!=null){
        try {
          zis.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    if(doc==null){
      return result;
    }

    NodeList historys = doc.getDocumentElement().getElementsByTagName("n");

    int j = historys.getLength();
    for (int i = 0; i < j; i++) {
      Element e = (Element) historys.item(i);
      String type_date = e.getAttribute("date");
      // The date attribute holds the combined key, not a bare date; for type "a" and date "0101"
      // it must equal "a@0101".
      if (type_date.equals(ltype)) {
        String id = e.getAttribute("id");
        String type_real = e.getAttribute("type");
        String url = e.getAttribute("url");
        // getAttribute yields an empty string for a missing attribute, so entries without a url
        // are dropped here.
        if(url!=null&&!"".equals(url)){
          String date_his = e.getAttribute("hDate");
          String title = e.getAttribute("title");
          History his = new History(id,type_date,date_his,title,null,type_real,url);
          result.add(his);
        }
      }
    }

    return result;
  }
}
