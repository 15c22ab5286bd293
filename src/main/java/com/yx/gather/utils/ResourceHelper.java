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
	 * @param resourceName 资源描述
	 * @return 资源id，找不到时为0
	 */
  
  public static int getIdentifier(Context context, String resourceName) {
    // Null input returns 0.
    if (resourceName != null) {
      // The limit of 3 keeps dots inside the name. For example, "R.drawable.a.b" gives type
      // "drawable" and name "a.b". Fewer than three parts returns 0.
      String[] parts = resourceName.split("\\.", 3);
      if (parts.length == 3) {
        return context.getResources().getIdentifier(parts[2], 
          parts[1], context.getPackageName());
      }
    }
    return 0;
  }

	/**
	 * 通过传进来的参数获取对应的资源id值，即R文件中的值
	 * @param context 上下文
	 * @param resourceName 传进来的参数
	 * @return 资源id，找不到时为0
	 */
  public static int getResource(Context context, String resourceName) {
	  int id = 0;
	  // Reads the generated R class field by reflection instead of getIdentifier. resourceName must
	  // not be null.
	  String[] parts = resourceName.split("\\.", 3);
	    if (parts.length == 3) {
	    	Object res = getResourceId(context,parts[2], parts[1]);
	    	Log.e("yx", "name : " + resourceName + " ,第 " + (Integer) res + "个");
	    	if(res != null){
	    		id = (Integer) res;
	    	}
		}
    return id;
  }
  public static int[] getResouceArray(Context context, String resource) {
	  // Returns an empty array, never null, when nothing is found.
	  int[] array = new int[]{};
	  	String[] parts = resource.split("\\.", 3);
	    if (parts.length == 3) {
	    	Object res = getResourceId(context,parts[2], parts[1]);
	    	// A null result casts to null and is replaced by an empty array below.
	    	array = (int[]) res;
	    	if(res == null){
	    		array = new int[]{};
	    	}
	    	for(int i = 0; i < array.length; i++){
	    		Log.e("yx" ,"a[" + i + "]: " + array[i]);
	    	}
		}
  return array;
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
	 * @param name styleable的名字
	 * @return 找不到时为null
	 */
	public static int[] getStyleableIntArray(String name){
		int[] array = null;

		Class<?> r;
		try {
			// Depends on BaseInfo.gApplicaitonContext, which YXApplication.setAppInfo sets.
			r = Class.forName(BaseInfo.gApplicaitonContext.getPackageName() + ".R$styleable");
			Field[] fields = r.getFields();
			// Linear scan over all fields; the first exact name match is returned.
			for (Field field : fields) {
				if (field.getName().equals(name)) {
					array = (int[]) field.get(null);
					for (int i = 0; i < array.length; i++) {
					}
					return array;
				}
			}
		} catch (Throwable e) {
			  Log.e("yx", e.getMessage().toString());
			e.printStackTrace();
		}

		return null;
	}
}
