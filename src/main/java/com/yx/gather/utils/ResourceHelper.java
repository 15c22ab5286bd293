package com.yx.gather.utils;

import android.content.Context;
import android.util.Log;

import com.yx.gamesdk.net.status.BaseInfo;

import java.lang.reflect.Field;

/**
 * Resolves resource ids from strings shaped "x.type.name".
 */
public class ResourceHelper {

	/**
	 * 将形如 "x.类型.名称" 的参数拆分后，通过getIdentifier(name, defType, defPackage)获取对应的资源id
	 * @param paramString 资源描述
	 * @return 资源id，找不到时为0
	 */
  
  public static int getIdentifier(Context paramContext, String paramString) {
    // Null input returns 0.
    if (paramString != null) {
      // The limit of 3 keeps dots inside the name. For example, "R.drawable.a.b" gives type
      // "drawable" and name "a.b". Fewer than three parts returns 0.
      String[] arrayOfString = paramString.split("\\.", 3);
      if (arrayOfString.length == 3) {
        return paramContext.getResources().getIdentifier(arrayOfString[2], 
          arrayOfString[1], paramContext.getPackageName());
      }
    }
    return 0;
  }

	/**
	 * 通过传进来的参数获取对应的资源id值，即R文件中的值
	 * @param context 上下文
	 * @param paramString 传进来的参数
	 * @return 资源id，找不到时为0
	 */
  public static int getResource(Context context, String paramString) {
	  int i = 0;
	  // Reads the generated R class field by reflection instead of getIdentifier. paramString must
	  // not be null.
	  String[] arrayOfString = paramString.split("\\.", 3);
	    if (arrayOfString.length == 3) {
	    	Object res = getResourceId(context,arrayOfString[2], arrayOfString[1]);
	    	Log.e("yx", "name : " + paramString + " ,第 " + (Integer) res + "个");
	    	if(res != null){
	    		i = (Integer) res;
	    	}
		}
    return i;
  }
  public static int[] getResouceArray(Context context, String resource) {
	  // Returns an empty array, never null, when nothing is found.
	  int[] a = new int[]{};
	  	String[] arrayOfString = resource.split("\\.", 3);
	    if (arrayOfString.length == 3) {
	    	Object res = getResourceId(context,arrayOfString[2], arrayOfString[1]);
	    	// A null result casts to null and is replaced by an empty array below.
	    	a = (int[]) res;
	    	if(res == null){
	    		a = new int[]{};
	    	}
	    	for(int i = 0; i < a.length; i++){
	    		Log.e("yx" ,"a[" + i + "]: " + a[i]);
	    	}
		}
  return a;
}

	/**
	 * 通过传进来的name（指定的名字）和type（类别即哪个文件）获取该资源
	 * @param context 上下文
	 * @param name 对应的名字
	 * @param type 对应的类型
	 * @return 资源值，找不到时为null
	 */
	private static Object getResourceId(Context context, String name, String type){
		Log.e("yx", "name : " + name + ",type : " + type);
		// <package>.R$<type>
		Class<?> r;
		Object id = null;
		try {
			// Builds a name such as "com.example.R$drawable" from the context's package name.
			// getField sees only public fields.
			r = Class.forName(context.getPackageName() + ".R$" + type);

			Field field;
			field = r.getField(name);
			// The field is static, so the argument passed is ignored.
			id = field.get(r);
			return id;
		} catch (Exception e) {
			Log.e("yx","缺少" + type +  "文件!");
			e.printStackTrace();
		}

		return id;
	}

	/**
	 * 根据传进来styleable的名字获取对应的int数组
	 * @param paramString styleable的名字
	 * @return 找不到时为null
	 */
	public static int[] getStyleableIntArray(String paramString){
		int[] f = null;

		Class<?> r;
		try {
			// Depends on BaseInfo.gApplicaitonContext, which YXApplication.setAppInfo sets.
			r = Class.forName(BaseInfo.gApplicaitonContext.getPackageName() + ".R$styleable");
			Field[] fields = r.getFields();
			// Linear scan over all fields; the first exact name match is returned.
			for (Field field : fields) {
				if (field.getName().equals(paramString)) {
					f = (int[]) field.get(null);
					for (int i = 0; i < f.length; i++) {
					}
					return f;
				}
			}
		} catch (Throwable e) {
			  Log.e("yx", e.getMessage().toString());
			e.printStackTrace();
		}

		return null;
	}
}
