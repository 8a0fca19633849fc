/*
 * Builds three lookup tables in its constructor: country code to Chinese name, code to flag
 * drawable id, and Chinese name back to code. The three tables cover the same set of codes, so a
 * name can be turned into a code and then into a flag. The getters hand out the maps themselves,
 * and each new instance builds all three again.
 */
package com.fx678.finace.m1006.country;

import com.xibushiyou.finace.R;

import java.util.HashMap;

// 国家数据：国家代码－中文名称－图标
public class CountryData {
    
    /**
     * Java runs the field initializers at the bottom of the class before this body, so the maps
     * already exist when these puts run.
     */
    public CountryData() {
        // Keys are the codes exactly as written, such as "indea", "french", "irish" and
        // "mexicanos"; lookups must use these strings, and a key that is not present makes
        // HashMap.get return null.
        countryNames.put("angola","安哥拉");
        countryNames.put("australia","澳大利亚");
        countryNames.put("austria","奥地利");
        countryNames.put("belgium","比利时");
        countryNames.put("brazil","巴西");
        countryNames.put("canada","加拿大");
        countryNames.put("chile","智利");
        countryNames.put("china","中国");
        countryNames.put("danish","丹麦");
        countryNames.put("european_union","欧元区");
        countryNames.put("french","法国");
        countryNames.put("germany","德国");
        countryNames.put("greece","希腊");
        countryNames.put("hong_kong","香港");
        countryNames.put("indea","印度");
        countryNames.put("indonesia","印尼");
        countryNames.put("iran","伊朗");
        countryNames.put("iraq","伊拉克");
        countryNames.put("israel","以色列");
        countryNames.put("italy","意大利");
        countryNames.put("japan","日本");
        countryNames.put("korea_south","韩国");
        countryNames.put("kuwait","科威特");
        countryNames.put("libya","利比亚");
        countryNames.put("new_zealand","新西兰");
        countryNames.put("norway","挪威");
        countryNames.put("oecd","经济合作与发展组织");
        countryNames.put("portugal","葡萄牙");
        countryNames.put("russia","俄罗斯");
        countryNames.put("saudi_arabia","沙特阿拉伯");
        countryNames.put("singapore","新加坡");
        countryNames.put("south_africa","南非");
        countryNames.put("spain","西班牙");
        countryNames.put("sweden","瑞典");
        countryNames.put("switzerland","瑞士");
        countryNames.put("syria","叙利亚");
        countryNames.put("taiwan","台湾");
        countryNames.put("thailand","泰国");
        countryNames.put("irish","爱尔兰");
        countryNames.put("uk","英国");
        countryNames.put("ukraine","乌克兰");
        countryNames.put("usa","美国");
        countryNames.put("venezuela","委内瑞拉");
        countryNames.put("iceland","冰岛");
        countryNames.put("mexicanos","墨西哥");
        countryNames.put("vietnam","越南");
        countryNames.put("turkey","土耳其");
        countryNames.put("slovak","斯洛伐克");

        // Values are drawable resource ids. For example, nameToCode.get("法国") gives "french", and
        // countryFlags.get("french") then gives R.drawable.faance. Callers must check for null
        // before unboxing the Integer of an unknown code.
        countryFlags.put("angola", R.drawable.angola);
        countryFlags.put("australia", R.drawable.australia);
        countryFlags.put("austria", R.drawable.austria);
        countryFlags.put("belgium", R.drawable.belgium);
        countryFlags.put("brazil", R.drawable.brazil);
        countryFlags.put("canada", R.drawable.canada);
        countryFlags.put("chile", R.drawable.chile);
        countryFlags.put("china", R.drawable.china);
        countryFlags.put("danish", R.drawable.danish);
        countryFlags.put("european_union", R.drawable.european_union);
        // Some drawable names differ from their codes (french→faance, syria→sylra,
        // irish→the_irish), so a code cannot be used as a resource name.
        countryFlags.put("french", R.drawable.faance);
        countryFlags.put("germany", R.drawable.germany);
        countryFlags.put("greece", R.drawable.greece);
        countryFlags.put("hong_kong", R.drawable.hong_kong);
        countryFlags.put("indea", R.drawable.indea);
        countryFlags.put("indonesia", R.drawable.indonesia);
        countryFlags.put("iran", R.drawable.iran);
        countryFlags.put("iraq", R.drawable.iraq);
        countryFlags.put("israel", R.drawable.israel);
        countryFlags.put("italy", R.drawable.italy);
        countryFlags.put("japan", R.drawable.japan);
        countryFlags.put("korea_south", R.drawable.korea_south);
        countryFlags.put("kuwait", R.drawable.kuwait);
        countryFlags.put("libya", R.drawable.libya);
        countryFlags.put("new_zealand", R.drawable.new_zealand);
        countryFlags.put("norway", R.drawable.norway);
        countryFlags.put("oecd", R.drawable.oecd);
        countryFlags.put("portugal", R.drawable.portugal);
        countryFlags.put("russia", R.drawable.russia);
        countryFlags.put("saudi_arabia", R.drawable.saudi_arabia);
        countryFlags.put("singapore", R.drawable.singapore);
        countryFlags.put("south_africa", R.drawable.south_africa);
        countryFlags.put("spain", R.drawable.spain);
        countryFlags.put("sweden", R.drawable.sweden);
        countryFlags.put("switzerland", R.drawable.switzerland);
        countryFlags.put("syria", R.drawable.sylra);
        countryFlags.put("taiwan", R.drawable.taiwan);
        countryFlags.put("thailand", R.drawable.thailand);
        countryFlags.put("irish", R.drawable.the_irish);
        countryFlags.put("uk", R.drawable.uk);
        countryFlags.put("ukraine", R.drawable.ukraine);
        countryFlags.put("usa", R.drawable.usa);
        countryFlags.put("venezuela", R.drawable.venezuela);


        // These entries belong to the same flag map as those above; a new country needs an entry
        // in all three maps to keep them matched.
        countryFlags.put("iceland", R.drawable.iceland);
        countryFlags.put("mexicanos", R.drawable.mexicanos);
        countryFlags.put("vietnam", R.drawable.vietnam);
        countryFlags.put("turkey", R.drawable.turkey);
        countryFlags.put("slovak", R.drawable.slovak);

        // Exact inverse of countryNames: each Chinese name maps back to the code it was stored
        // under, so the two maps must be edited together.
        nameToCode.put("安哥拉","angola");
        nameToCode.put("澳大利亚","australia");
        nameToCode.put("奥地利","austria");
        nameToCode.put("比利时","belgium");
        nameToCode.put("巴西","brazil");
        nameToCode.put("加拿大","canada");
        nameToCode.put("智利","chile");
        nameToCode.put("中国","china");
        nameToCode.put("丹麦","danish");
        nameToCode.put("欧元区","european_union");
        nameToCode.put("法国","french");
        nameToCode.put("德国","germany");
        nameToCode.put("希腊","greece");
        nameToCode.put("香港","hong_kong");
        nameToCode.put("印度","indea");
        nameToCode.put("印尼","indonesia");
        nameToCode.put("伊朗","iran");
        nameToCode.put("伊拉克","iraq");
        nameToCode.put("以色列","israel");
        nameToCode.put("意大利","italy");
        nameToCode.put("日本","japan");
        nameToCode.put("韩国","korea_south");
        nameToCode.put("科威特","kuwait");
        nameToCode.put("利比亚","libya");
        nameToCode.put("新西兰","new_zealand");
        nameToCode.put("挪威","norway");
        nameToCode.put("经济合作与发展组织","oecd");
        nameToCode.put("葡萄牙","portugal");
        nameToCode.put("俄罗斯","russia");
        nameToCode.put("沙特阿拉伯","saudi_arabia");
        nameToCode.put("新加坡","singapore");
        nameToCode.put("南非","south_africa");
        nameToCode.put("西班牙","spain");
        nameToCode.put("瑞典","sweden");
        nameToCode.put("瑞士","switzerland");
        nameToCode.put("叙利亚","syria");
        nameToCode.put("台湾","taiwan");
        nameToCode.put("泰国","thailand");
        nameToCode.put("爱尔兰","irish");
        nameToCode.put("英国","uk");
        nameToCode.put("乌克兰","ukraine");
        nameToCode.put("美国","usa");
        nameToCode.put("委内瑞拉","venezuela");
        nameToCode.put("冰岛","iceland");
        nameToCode.put("墨西哥","mexicanos");
        nameToCode.put("越南","vietnam");
        nameToCode.put("土耳其","turkey");
        nameToCode.put("斯洛伐克","slovak");
    }

    /**
     * Returns the internal map rather than a copy, so puts or removes by a caller change what
     * every other holder of this instance sees.
     */
    public HashMap<String, String> getCountryNames() {
        return countryNames;
    }

    public HashMap<String, Integer> getCountryFlags() {
        return countryFlags;
    }

    public HashMap<String, String> getNameToCode() {
        return nameToCode;
    }

    /**
     * Plain HashMaps with no synchronization; the constructor fills them, and changes after that
     * happen only through the references the getters return.
     */
    private HashMap<String, String> countryNames = new HashMap<String, String>();
    private HashMap<String, String> nameToCode = new HashMap<String, String>();
    private HashMap<String, Integer> countryFlags = new HashMap<String, Integer>();
}
