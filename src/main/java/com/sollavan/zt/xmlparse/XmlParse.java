/*
 * Turns XML reply strings into value objects with SAX, with one public method per reply type. Each
 * method builds a fresh parser and calls disableExternalEntities to switch off external entity
 * loading and turn namespace reporting on. It then hands a new, empty result (a list or a single
 * object) to a page-specific handler and parses the text after replaceStr has swapped &nbsp; for
 * spaces. Setup and parse errors are printed and swallowed, so a returning method hands back a
 * non-null result that may be empty or only partly filled. No state is kept between calls.
 */
package com.sollavan.zt.xmlparse;

import com.sollavan.zt.vo.simplepage.AboutUsVo;
import com.sollavan.zt.vo.simplepage.CompanyVo;
import com.sollavan.zt.vo.simplepage.FairForetellVo;
import com.sollavan.zt.vo.simplepage.FairPosDetailVo;
import com.sollavan.zt.vo.simplepage.FairPositionVo;
import com.sollavan.zt.vo.simplepage.MessageDetailVo;
import com.sollavan.zt.vo.simplepage.MessageMoreVo;
import com.sollavan.zt.vo.simplepage.MessageVo;
import com.sollavan.zt.vo.simplepage.MyZt_CollectedPosVo;
import com.sollavan.zt.vo.simplepage.Myzt_SeeResumeVo;
import com.sollavan.zt.vo.simplepage.Position_PositionInfoVo;
import com.sollavan.zt.vo.simplepage.SearchAreaVo;
import com.sollavan.zt.vo.simplepage.SearchConditionVo;
import com.sollavan.zt.vo.simplepage.SearchHistoryVo;
import com.sollavan.zt.vo.simplepage.SearchPositionVo;
import com.sollavan.zt.vo.simplepage.SearchVocationVo;
import com.sollavan.zt.vo.simplepage.Search_ResultVo;
import com.sollavan.zt.xmlparse.simplepage.AboutUsXml;
import com.sollavan.zt.xmlparse.simplepage.CompanyXml;
import com.sollavan.zt.xmlparse.simplepage.FairForetellXml;
import com.sollavan.zt.xmlparse.simplepage.FairPosDetailXml;
import com.sollavan.zt.xmlparse.simplepage.FairPositionXml;
import com.sollavan.zt.xmlparse.simplepage.MessageDetailXml;
import com.sollavan.zt.xmlparse.simplepage.MessageMoreXml;
import com.sollavan.zt.xmlparse.simplepage.MessageXml;
import com.sollavan.zt.xmlparse.simplepage.Myzt_CollectedPosXml;
import com.sollavan.zt.xmlparse.simplepage.Myzt_SeeResumeXml;
import com.sollavan.zt.xmlparse.simplepage.Position_PositionInfoXml;
import com.sollavan.zt.xmlparse.simplepage.SearchAreaXml;
import com.sollavan.zt.xmlparse.simplepage.SearchConditionXml;
import com.sollavan.zt.xmlparse.simplepage.SearchHistoryXml;
import com.sollavan.zt.xmlparse.simplepage.SearchPositionXml;
import com.sollavan.zt.xmlparse.simplepage.SearchVocationXml;
import com.sollavan.zt.xmlparse.simplepage.Search_ResultCountXml;
import com.sollavan.zt.xmlparse.simplepage.Search_ResultXml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 解析工具类
 */
public class XmlParse {
	
	/**
	 * Fills one CompanyVo. The object is created before the try, so even a failed parse returns
	 * it, holding whatever fields the handler set before the error.
	 */
	public static CompanyVo parseXmlMyztCompany(String xmls){
		SAXParserFactory sax = SAXParserFactory.newInstance();
		CompanyVo infos = new CompanyVo();
		try {
			// The reader must be configured and given its handler before parse is called. A new
			// factory and reader are made on every call and dropped afterwards.
			XMLReader xmlReader = sax.newSAXParser()
					.getXMLReader();
			disableExternalEntities(xmlReader);
			// The handler receives infos by reference and is the only code here that can write
			// into it, so the object returned below is the one it filled.
			CompanyXml hand = new CompanyXml(infos);
			xmlReader.setContentHandler(hand);
			// replaceStr runs before the text is wrapped, so &nbsp; never reaches the parser.
			xmlReader.parse(new InputSource(new StringReader(
					replaceStr(xmls))));
		}catch (Exception e) {
			// Parser configuration, SAX and I/O failures are all caught here, as are runtime
			// exceptions. The error is only printed, so to the caller an unparseable reply looks
			// the same as an empty or partial one.
			e.printStackTrace();
		}
		return infos;
	}
	
	/**
	 * Collects MyZt_CollectedPosVo items into a fresh list. SAX reports elements as it reads, so a
	 * reply that breaks midway can return the items the handler added before the break.
	 */
	public static List<MyZt_CollectedPosVo> parseXmlMyztJobResult(String xmls){
		SAXParserFactory sax = SAXParserFactory.newInstance();
		List<MyZt_CollectedPosVo> infos = new ArrayList<MyZt_CollectedPosVo>();
		try {
			XMLReader xmlReader = sax.newSAXParser()
					.getXMLReader();
			disableExternalEntities(xmlReader);
			// Myzt_CollectedPosXml is built around the same list that is returned, so nothing
			// needs copying after the parse.
			Myzt_CollectedPosXml hand = new Myzt_CollectedPosXml(infos);
			xmlReader.setContentHandler(hand);
			xmlReader.parse(new InputSource(new StringReader(
					replaceStr(xmls))));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	/**
	 * Fills a list of Myzt_SeeResumeVo. An empty result means either that the reply had no records
	 * or that parsing failed; the two cases cannot be told apart from the return value.
	 */
	public static List<Myzt_SeeResumeVo> parseXmlMyztSeeResume(String xmls){
		SAXParserFactory sax = SAXParserFactory.newInstance();
		List<Myzt_SeeResumeVo> infos = new ArrayList<Myzt_SeeResumeVo>();
		try {
			XMLReader xmlReader = sax.newSAXParser()
					.getXMLReader();
			disableExternalEntities(xmlReader);
			Myzt_SeeResumeXml hand = new Myzt_SeeResumeXml(infos);
			xmlReader.setContentHandler(hand);
			xmlReader.parse(new InputSource(new StringReader(
					replaceStr(xmls))));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	/**
	 * Fills one AboutUsVo through AboutUsXml. On failure the caller still gets that object with
	 * any unset fields at their defaults.
	 */
	public static AboutUsVo parseXmlPosition_AboutUs(String xmls){
		SAXParserFactory sax = SAXParserFactory.newInstance();
		AboutUsVo infos = new AboutUsVo();
		try {
			XMLReader xmlReader = sax.newSAXParser()
					.getXMLReader();
			disableExternalEntities(xmlReader);
			AboutUsXml hand = new AboutUsXml(infos);
			xmlReader.setContentHandler(hand);
			xmlReader.parse(new InputSource(new StringReader(
					replaceStr(xmls))));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	/**
	 * Builds a list of FairForetellVo with FairForetellXml, following the same
	 * configure-then-parse order as the other list methods.
	 */
	public static List<FairForetellVo> parseXmlPosition_FairForetell(String xmls){
		SAXParserFactory sax = SAXParserFactory.newInstance();
		List<FairForetellVo> infos = new ArrayList<FairForetellVo>();
		try {
			XMLReader xmlReader = sax.newSAXParser()
					.getXMLReader();
			disableExternalEntities(xmlReader);
			FairForetellXml hand = new FairForetellXml(infos);
			xmlReader.setContentHandler(hand);
			xmlReader.parse(new InputSource(new StringReader(
					replaceStr(xmls))));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	/**
	 * Single-object variant for FairPosDetailVo. The handler writes into the instance created here
	 * rather than returning a new one.
	 */
	public static FairPosDetailVo parseXmlPosition_FairPosDetail(String xmls){
		SAXParserFactory sax = SAXParserFactory.newInstance();
		FairPosDetailVo infos = new FairPosDetailVo();
		try {
			XMLReader xmlReader = sax.newSAXParser()
					.getXMLReader();
			disableExternalEntities(xmlReader);
			FairPosDetailXml hand = new FairPosDetailXml(infos);
			xmlReader.setContentHandler(hand);
			xmlReader.parse(new InputSource(new StringReader(
					replaceStr(xmls))));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	
	/**
	 * Builds a list of FairPositionVo. Each call gets its own ArrayList, so results from separate
	 * calls never share storage.
	 */
	public static List<FairPositionVo> parseXmlPosition_FairPosition(String xmls){
		SAXParserFactory sax = SAXParserFactory.newInstance();
		List<FairPositionVo> infos = new ArrayList<FairPositionVo>();
		try {
			XMLReader xmlReader = sax.newSAXParser()
					.getXMLReader();
			disableExternalEntities(xmlReader);
			FairPositionXml hand = new FairPositionXml(infos);
			xmlReader.setContentHandler(hand);
			xmlReader.parse(new InputSource(new StringReader(
					replaceStr(xmls))));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	
	/**
	 * Builds a list of MessageVo with MessageXml. parseXmlPosition_MessageMore has the same shape
	 * but its own handler and value type.
	 */
	public static List<MessageVo> parseXmlPosition_Message(String xmls){
		SAXParserFactory sax = SAXParserFactory.newInstance();
		List<MessageVo> infos = new ArrayList<MessageVo>();
		try {
			XMLReader xmlReader = sax.newSAXParser()
					.getXMLReader();
			disableExternalEntities(xmlReader);
			MessageXml hand = new MessageXml(infos);
			xmlReader.setContentHandler(hand);
			xmlReader.parse(new InputSource(new StringReader(
					replaceStr(xmls))));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	
	/**
	 * Builds a list of MessageMoreVo with MessageMoreXml, a separate handler from the one
	 * parseXmlPosition_Message uses.
	 */
	public static List<MessageMoreVo> parseXmlPosition_MessageMore(String xmls){
		SAXParserFactory sax = SAXParserFactory.newInstance();
		List<MessageMoreVo> infos = new ArrayList<MessageMoreVo>();
		try {
			XMLReader xmlReader = sax.newSAXParser()
					.getXMLReader();
			disableExternalEntities(xmlReader);
			MessageMoreXml hand = new MessageMoreXml(infos);
			xmlReader.setContentHandler(hand);
			xmlReader.parse(new InputSource(new StringReader(
					replaceStr(xmls))));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	
	/**
	 * Fills one MessageDetailVo. A malformed reply leaves it partly set rather than null, so
	 * callers cannot null-check for failure.
	 */
	public static MessageDetailVo parseXmlPosition_MsgDetail(String xmls){
		SAXParserFactory sax = SAXParserFactory.newInstance();
		MessageDetailVo infos = new MessageDetailVo();
		try {
			XMLReader xmlReader = sax.newSAXParser()
					.getXMLReader();
			disableExternalEntities(xmlReader);
			MessageDetailXml hand = new MessageDetailXml(infos);
			xmlReader.setContentHandler(hand);
			xmlReader.parse(new InputSource(new StringReader(
					replaceStr(xmls))));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	/**
	 * Fills one Position_PositionInfoVo through Position_PositionInfoXml, using the same error
	 * handling as the other single-object methods.
	 */
	public static Position_PositionInfoVo parseXmlPosition_positonInfo(String xmls){
		SAXParserFactory sax = SAXParserFactory.newInstance();
		Position_PositionInfoVo infos = new Position_PositionInfoVo();
		try {
			XMLReader xmlReader = sax.newSAXParser()
					.getXMLReader();
			disableExternalEntities(xmlReader);
			Position_PositionInfoXml hand = new Position_PositionInfoXml(infos);
			xmlReader.setContentHandler(hand);
			xmlReader.parse(new InputSource(new StringReader(
					replaceStr(xmls))));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	
	/**
	 * Builds a list of SearchAreaVo. An empty list is returned for both a record-free reply and an
	 * unreadable one.
	 */
	public static List<SearchAreaVo> parseXmlSearchArea(String xmls){
		SAXParserFactory sax = SAXParserFactory.newInstance();
		List<SearchAreaVo> infos = new ArrayList<SearchAreaVo>();
		try {
			XMLReader xmlReader = sax.newSAXParser()
					.getXMLReader();
			disableExternalEntities(xmlReader);
			SearchAreaXml hand = new SearchAreaXml(infos);
			xmlReader.setContentHandler(hand);
			xmlReader.parse(new InputSource(new StringReader(
					replaceStr(xmls))));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	/**
	 * Builds a list of SearchConditionVo with SearchConditionXml, configuring the reader before
	 * parsing as every method here does.
	 */
	public static List<SearchConditionVo> parseXmlSearchCondition(String xmls){
		SAXParserFactory sax = SAXParserFactory.newInstance();
		List<SearchConditionVo> infos = new ArrayList<SearchConditionVo>();
		try {
			XMLReader xmlReader = sax.newSAXParser()
					.getXMLReader();
			disableExternalEntities(xmlReader);
			SearchConditionXml hand = new SearchConditionXml(infos);
			xmlReader.setContentHandler(hand);
			xmlReader.parse(new InputSource(new StringReader(
					replaceStr(xmls))));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	/**
	 * Builds a list of SearchHistoryVo. The list is created fresh per call and returned even when
	 * the parse throws.
	 */
	public static List<SearchHistoryVo> parseXmlSearchHistory(String xmls){
		SAXParserFactory sax = SAXParserFactory.newInstance();
		List<SearchHistoryVo> infos = new ArrayList<SearchHistoryVo>();
		try {
			XMLReader xmlReader = sax.newSAXParser()
					.getXMLReader();
			disableExternalEntities(xmlReader);
			SearchHistoryXml hand = new SearchHistoryXml(infos);
			xmlReader.setContentHandler(hand);
			xmlReader.parse(new InputSource(new StringReader(
					replaceStr(xmls))));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	/**
	 * Builds a list of SearchPositionVo with SearchPositionXml. Exceptions are printed and the
	 * possibly partial list is returned.
	 */
	public static List<SearchPositionVo> parseXmlSearchPosition(String xmls){
		SAXParserFactory sax = SAXParserFactory.newInstance();
		List<SearchPositionVo> infos = new ArrayList<SearchPositionVo>();
		try {
			XMLReader xmlReader = sax.newSAXParser()
					.getXMLReader();
			disableExternalEntities(xmlReader);
			SearchPositionXml hand = new SearchPositionXml(infos);
			xmlReader.setContentHandler(hand);
			xmlReader.parse(new InputSource(new StringReader(
					replaceStr(xmls))));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	/**
	 * Builds a list of Search_ResultVo using Search_ResultXml. parseXmlSearchResultCount reads the
	 * same value type with a different handler.
	 */
	public static List<Search_ResultVo> parseXmlSearchResult(String xmls){
		SAXParserFactory sax = SAXParserFactory.newInstance();
		List<Search_ResultVo> infos = new ArrayList<Search_ResultVo>();
		try {
			XMLReader xmlReader = sax.newSAXParser()
					.getXMLReader();
			disableExternalEntities(xmlReader);
			Search_ResultXml hand = new Search_ResultXml(infos);
			xmlReader.setContentHandler(hand);
			xmlReader.parse(new InputSource(new StringReader(
					replaceStr(xmls))));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	/**
	 * Uses Search_ResultCountXml rather than Search_ResultXml and returns one Search_ResultVo
	 * instead of a list, so it and parseXmlSearchResult are not interchangeable.
	 */
	public static Search_ResultVo parseXmlSearchResultCount(String xmls){
		SAXParserFactory sax = SAXParserFactory.newInstance();
		Search_ResultVo infos = new Search_ResultVo();
		try {
			XMLReader xmlReader = sax.newSAXParser()
					.getXMLReader();
			disableExternalEntities(xmlReader);
			Search_ResultCountXml hand = new Search_ResultCountXml(infos);
			xmlReader.setContentHandler(hand);
			xmlReader.parse(new InputSource(new StringReader(
					replaceStr(xmls))));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	/**
	 * Builds a list of SearchVocationVo. It is the last of the parse methods and repeats the same
	 * setup, parse and catch sequence.
	 */
	public static List<SearchVocationVo> parseXmlSearchVocation(String xmls){
		SAXParserFactory sax = SAXParserFactory.newInstance();
		List<SearchVocationVo> infos = new ArrayList<SearchVocationVo>();
		try {
			XMLReader xmlReader = sax.newSAXParser()
					.getXMLReader();
			disableExternalEntities(xmlReader);
			SearchVocationXml hand = new SearchVocationXml(infos);
			xmlReader.setContentHandler(hand);
			xmlReader.parse(new InputSource(new StringReader(
					replaceStr(xmls))));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * 关闭外部实体解析；解析器不支持该特性时忽略
	 */
	private static void disableExternalEntities(XMLReader xmlReader){
		// Each feature is set in its own try so that a parser rejecting one setting still receives
		// the rest. SAXNotRecognizedException and SAXNotSupportedException are both subclasses of
		// SAXException, so this catch covers either.
		try {
			// With this feature off, the reader does not pull in the replacement text of external
			// general entities, such as one declared with a SYSTEM identifier.
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		}catch (SAXException e) {
			// feature not supported by this parser
		}
		try {
			// Parameter entities are the ones referenced inside a DTD. With this feature off,
			// external DTD fragments named by them are not read in.
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}catch (SAXException e) {
			// feature not supported by this parser
		}
		// Every handler matches on localName, which the reader fills only with namespaces on.
		try {
			// SAXParserFactory.newInstance() is not namespace-aware by default, so the reader
			// starts with this feature off unless it is set here.
			xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
		}catch (SAXException e) {
			// feature not supported by this parser
		}
	}
	
	/**
	 * &nbsp; is an HTML entity, not one of the five predefined XML entities, so an undeclared
	 * reference makes SAX stop with a fatal error. Swapping it for a plain space beforehand lets
	 * such replies parse. Other HTML entities are not replaced and still fail unless the document
	 * declares them.
	 */
	public static String replaceStr(String xmlString){
		// For example, "a&nbsp;&nbsp;b" becomes "a  b" with two spaces. The pattern contains no
		// regex metacharacters, so replaceAll matches it literally.
		if(xmlString != null){
			return xmlString.replaceAll("&nbsp;", " ");
		}else{
			// Null is passed through unchanged. The calling method then fails while building its
			// reader, and the error ends up in that method's catch block.
			return xmlString;
		}
	}
	
}
